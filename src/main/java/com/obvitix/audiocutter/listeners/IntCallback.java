package com.obvitix.audiocutter.listeners;

public interface IntCallback {
    void onIndexChanged(int index);
}
