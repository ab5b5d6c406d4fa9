// Stand-in for the Bullet container framework: the Lynx kit of a bid; it makes kit views through the delegate the bid supplies.
package com.bytedance.ies.bullet.lynx;

import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.api.IServiceToken;
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService;
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService;
import com.lynx.tasm.LynxEnv;

import kotlin.jvm.functions.Function2;

public class LynxKitService extends BaseBulletService implements ILynxKitService {
    private final Function2<BaseBulletService, IServiceToken, AbsLynxDelegate> delegateProvider;
    private volatile boolean ready;

    public LynxKitService(Function2<BaseBulletService, IServiceToken, AbsLynxDelegate> delegateProvider) {
        this.delegateProvider = delegateProvider;
    }

    @Override
    public void initKit(IServiceToken token) {
        setBid(token.getBid());
        LynxEnv.inst().init(token.getServiceContext().getContext());
        ready = true;
    }

    @Override
    public boolean ready() {
        return ready;
    }

    @Override
    public String getBid() {
        return super.getBid();
    }

    @Override
    public IKitViewService createKitView(IServiceToken token) {
        return new LynxKitView(this, token, delegateProvider.invoke(this, token));
    }
}
