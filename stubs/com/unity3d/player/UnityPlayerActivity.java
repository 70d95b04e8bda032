// Stand-in for the Unity engine's activity: the engine itself is not rebuilt here.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
