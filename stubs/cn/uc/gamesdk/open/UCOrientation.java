// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.open;

public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
