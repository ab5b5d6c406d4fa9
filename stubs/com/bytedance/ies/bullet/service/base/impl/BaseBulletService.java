// Stand-in for the Bullet container framework: a service bound for one bid.
package com.bytedance.ies.bullet.service.base.impl;

public class BaseBulletService {
    private String bid = ServiceCenter.DEFAULT_BID;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
