// Stand-in for the Lynx engine: the canvas implementation the environment draws canvases with.
package com.lynx.tasm.provider

interface CanvasProvider
