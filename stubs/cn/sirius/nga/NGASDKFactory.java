/*
 * Stand-in for the UC ad SDK's factory, which no registry here serves: it hands out one NGASDK.
 */
package cn.sirius.nga;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK();

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
