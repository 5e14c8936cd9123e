package com.mintegral.msdk.reward.a;

/**
 * Stand-in for the ad vendor's (Mintegral) reward load listener: b() loaded, a(msg) failed.
 */
public interface b {

    void b();

    void a(String msg);

    void a();
}
