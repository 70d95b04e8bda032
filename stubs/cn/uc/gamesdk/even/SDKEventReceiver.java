// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.even;

/** Receives the SDK's events in its methods marked {@link Subscribe}. */
public abstract class SDKEventReceiver {
}
