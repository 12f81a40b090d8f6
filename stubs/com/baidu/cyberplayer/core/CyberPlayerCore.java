// Stand-in for the video SDK's player switches (com.baidu.cyberplayer.core.CyberPlayerCore): playback is on.
package com.baidu.cyberplayer.core;

class CyberPlayerCore {
    static boolean playbackDisabled = false;
}
