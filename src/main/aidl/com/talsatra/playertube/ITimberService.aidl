package com.talsatra.playertube;

interface ITimberService {
    void open(in long[] list, int position);
    int getAudioSessionId();
    String getTrackName();
}
