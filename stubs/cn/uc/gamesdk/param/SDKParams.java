// Stand-in for the UC game SDK (not served by any registry): written from UCSDK's calls alone.
package cn.uc.gamesdk.param;

import java.util.HashMap;

/** The parameters of one SDK call. */
public class SDKParams extends HashMap<String, Object> {
}
