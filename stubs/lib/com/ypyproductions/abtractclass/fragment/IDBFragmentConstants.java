package com.ypyproductions.abtractclass.fragment;

/**
 * Stand-in for the unserved YPY library's fragment constants interface; the app reads none of its
 * members.
 */
public interface IDBFragmentConstants {
}
