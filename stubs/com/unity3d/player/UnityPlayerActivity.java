// Stand-in for the Unity player's activity (the engine is not rebuilt): a plain Activity as the game's screen.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here; Unity's activity hosts the player view.
 */
public class UnityPlayerActivity extends Activity {
}
