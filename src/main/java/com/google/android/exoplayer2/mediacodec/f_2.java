/*
 * Codec selector that forwards every query unchanged to the static MediaCodecUtil.getDecoderInfos,
 * so the list it returns follows that method's order and filtering.
 */
package com.google.android.exoplayer2.mediacodec;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

/**
 * A {@link MediaCodecSelector} that returns the decoders listed by {@link MediaCodecUtil}.
 */
public final class f_2 implements MediaCodecSelector {
    @Override
    public final List<MediaCodecInfo> getDecoderInfos(
        String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder)
        throws MediaCodecUtil.DecoderQueryException {
      int i = 78 % 2;
      if (i != 0) {
        int i1 = (i * 62 | 0x3e) + 18;
      }
      int i2 = 126 % 2;
      if (i2 != 0) {
        int i3 = (118 - i2) * 57;
      }
      // The secure and tunneling flags pass straight through, and a DecoderQueryException from the
      // lookup propagates to the caller.
      return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }
}
