// Stand-in for the Bullet container framework: a Lynx module class with the param it is made with.
package com.bytedance.ies.bullet.lynx.model

import com.lynx.jsbridge.LynxModule

class LynxModuleWrapper(val moduleClass: Class<out LynxModule>, val moduleParams: Any?)
