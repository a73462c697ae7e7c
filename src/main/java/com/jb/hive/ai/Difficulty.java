/*
 * Skill levels in ascending order; ComputerPlayer compares their ordinals.
 */
package com.jb.hive.ai;

public enum Difficulty {
    AUTOPLAY,
    BEGINNER,
    EASY,
    MEDIUM,
    DIFFICULT,
    EXPERT
}
