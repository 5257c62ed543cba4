package com.ralrato.setting;

/** Stand-in for the speech-evaluation SDK (not served by any registry): one evaluation request. */
public class RecordSetting {
    private String coreType = "sent.eval";
    private String refText = "";
    private boolean needSoundIntensity;
    private String dictDialect = "";

    public void setCoreType(String coreType) {
        this.coreType = coreType;
    }

    public void setRefText(String refText) {
        this.refText = refText == null ? "" : refText;
    }

    public String getRefText() {
        return refText;
    }

    public void setNeedSoundIntensity(boolean needSoundIntensity) {
        this.needSoundIntensity = needSoundIntensity;
    }

    public void setDict_dialect(String dialect) {
        this.dictDialect = dialect == null ? "" : dialect;
    }
}
