// Stand-in for LevelPlay's LevelPlayReward: called members only.
package com.unity3d.mediation.rewarded;

public class LevelPlayReward {
}
