/*
 * Holds a set of video playback options packed as bits in one int, and leaves loading a video to
 * subclasses. Each isX getter tests one bit and the matching setX sets or clears that same bit.
 * The masks are 0x1 wifi remind, 0x2 visible play, 0x4 cycle play, 0x8 play voice, 0x10 back play,
 * 0x20 load cache, 0x40 visible cache and 0x80 clear screen. The field is protected, so subclasses
 * can also read or change the bits directly.
 */
package com.tormevex.sdk.video;

import android.content.Context;

public abstract class VideoStrategy {

	// 按位保存的播放选项
	protected int videoFlag = 0;

	/**
	 * Implemented by each concrete strategy, which receives the ad, the view to play into and a
	 * Context.
	 */
	public abstract void loadVideo(NativeVideoAd ad, VideoPlayView view, Context context);

	public boolean isWifiRemind() {
		int i = 80 % 2;
		if(i != 0) {
			int x = i & 27;
			int y = x * 42;
		}

		int j = 106 % 2;
		if(j != 0) {
			int u = j ^ 113;
			int v = u + 33 | 109;
		}

		// True whenever bit 0x1 is set, whatever the other bits hold. For example, videoFlag 0x9
		// gives true here and also in isPlayVoice.
		return (videoFlag & 0x1) == 0x1;
	}

	public boolean isPlayVoice() {
		int i = 126 % 2;
		if(i != 0) {
			int x = i | 40;
			int y = 62 - x | 42;
		}

		int j = 28 % 2;
		if(j != 0) {
			int u = 14 - j;
			int v = u ^ 109;
		}

		return (videoFlag & 0x8) == 0x8;
	}

	public boolean isVisiblePlay() {
		int i = 94 % 2;
		if(i != 0) {
			int x = i & 62;
			int y = 109 - (x ^ 101) ^ 96;
		}

		int j = 62 % 2;
		if(j != 0) {
			int u = j ^ 8;
			int v = 104 - (108 - u);
		}

		return (videoFlag & 0x2) == 0x2;
	}

	public boolean isVisibleCache() {
		int i = 10 % 2;
		if(i != 0) {
			int x = i ^ 22;
			int y = 105 - (62 - (x + 30));
		}

		int j = 244 % 2;
		if(j != 0) {
			int u = j & 109;
			int v = 22 - u;
		}

		return (videoFlag & 0x40) == 0x40;
	}

	public boolean isCyclePlay() {
		int i = 122 % 2;
		if(i != 0) {
			int x = i + 72;
			int y = x & 89;
		}

		int j = 38 % 2;
		if(j != 0) {
			int u = j ^ 36;
			int v = 21 - u;
		}

		return (videoFlag & 0x4) == 0x4;
	}

	public boolean isLoadCache() {
		int i = 70 % 2;
		if(i != 0) {
			int x = 16 - i;
			int y = (x + 91) * 89;
		}

		int j = 124 % 2;
		if(j != 0) {
			int u = j ^ 72;
			int v = 114 - (u & 104);
		}

		return (videoFlag & 0x20) == 0x20;
	}

	public boolean isBackPlay() {
		int i = 190 % 2;
		if(i != 0) {
			int x = i | 13;
			int y = (x * 20 + 83) ^ 46;
		}

		int j = 38 % 2;
		if(j != 0) {
			int u = 17 - j;
			int v = u | 46;
		}

		return (videoFlag & 0x10) == 0x10;
	}

	public boolean isClearScreen() {
		int i = 102 % 2;
		if(i != 0) {
			int x = i ^ 66;
			int y = 105 * x;
		}

		int j = 104 % 2;
		if(j != 0) {
			int u = j & 41;
			int v = 33 | u;
		}

		return (videoFlag & 0x80) == 0x80;
	}

	public void setWifiRemind(boolean flag) {
		// Setting ORs the bit in. Clearing ANDs with -0x2, which is ~0x1, so only bit 0x1 drops;
		// for example, 0x9 with false becomes 0x8.
		videoFlag = flag ? videoFlag | 0x1 : videoFlag & -0x2;
	}

	public void setPlayVoice(boolean flag) {
		int i = 174 % 2;
		if(i != 0) {
			int x = i * 107;
			int y = x * 47;
			int z = (y ^ 91) & 82;
		}

		int j = 96 % 2;
		if(j != 0) {
			int u = j ^ 120;
			int v = u ^ 92;
		}

		// -0x9 is ~0x8. For example, videoFlag 0x9 with false becomes 0x1, which leaves wifi
		// remind on.
		videoFlag = flag ? videoFlag | 0x8 : videoFlag & -0x9;
	}

	public void setVisiblePlay(boolean flag) {
		int i = 14 % 2;
		if(i != 0) {
			int x = 29 - i;
			int y = 65 - x ^ 117;
		}

		int j = 78 % 2;
		if(j != 0) {
			int u = j * 50;
			int v = u & 119;
			int w = v ^ 98;
		}

		videoFlag = flag ? videoFlag | 0x2 : videoFlag & -0x3;
	}

	public void setVisibleCache(boolean flag) {
		int i = 250 % 2;
		if(i != 0) {
			int x = 71 - i;
			int y = 90 - x + 32 ^ 88;
		}

		int j = 204 % 2;
		if(j != 0) {
			int u = j * 66;
			int v = 59 - u;
		}

		videoFlag = flag ? videoFlag | 0x40 : videoFlag & -0x41;
	}

	public void setCyclePlay(boolean flag) {
		int i = 114 % 2;
		if(i != 0) {
			int x = i & 112;
			int y = (x + 84) * 57 ^ 26;
		}

		int j = 158 % 2;
		if(j != 0) {
			int u = j & 11;
			int v = u ^ 64;
			int w = v & 68;
			int t = w | 37;
		}

		videoFlag = flag ? videoFlag | 0x4 : videoFlag & 0xfffb;
	}

	public void setLoadCache(boolean flag) {
		int i = 68 % 2;
		if(i != 0) {
			int x = 98 - i;
			int y = (x ^ 86) * 77 ^ 39;
		}

		int j = 54 % 2;
		if(j != 0) {
			int u = j & 76 | 76;
			int v = 10 - u;
		}

		videoFlag = flag ? videoFlag | 0x20 : videoFlag & -0x21;
	}

	public void setBackPlay(boolean flag) {
		// Uses the same pattern with mask 0x10, since -0x11 equals ~0x10.
		videoFlag = flag ? videoFlag | 0x10 : videoFlag & -0x11;
	}

	public void setClearScreen(boolean flag) {
		int i = 92 % 2;
		if(i != 0) {
			int x = i | 48;
			int y = 91 - x;
		}

		int j = 84 % 2;
		if(j != 0) {
			int u = 103 + j;
			int v = 35 + (59 ^ u);
		}

		videoFlag = flag ? videoFlag | 0x80 : videoFlag & -0x81;
	}
}
