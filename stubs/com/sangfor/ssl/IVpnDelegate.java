// Stand-in for the Sangfor SSL VPN SDK, which no registry serves; reaches no VPN gateway.
package com.sangfor.ssl;

public interface IVpnDelegate {

    void vpnCallback(int result, int status);

    void reloginCallback(int result, int status);

    void vpnRndCodeCallback(byte[] rand);
}
