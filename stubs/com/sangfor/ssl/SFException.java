// Stand-in for the Sangfor SSL VPN SDK, which no registry serves; reaches no VPN gateway.
package com.sangfor.ssl;

public class SFException extends Exception {
}
