/*
 * Represents one chapter of a book as mapped by Gson: its number, owning book, names, links, size
 * and several text variants, plus a local selection flag. Besides plain accessors, it compares
 * chapters by number (isSameChapter), copies the text variants between instances
 * (copyContentFrom), falls back from content to enContent in getContent, and formats the size for
 * display. copyContentFrom reads through getContent, so that fallback carries into the copy. Every
 * field type is a standard serializable type, so whole instances can go through Java
 * serialization.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BookChapter implements Serializable {
    /**
     * Chapter number, used as the only key by isSameChapter; when it is null, no chapter matches
     * this one.
     */
    @Expose
    private Long chapter;
    @Expose
    private String name;
    @Expose
    private String contentUrl;
    /**
     * Raw size value; getSizeText divides it by 1000 and labels the result KB, and null makes it
     * print the placeholder instead.
     */
    @Expose
    private Integer size;
    /**
     * Fallback text returned by getContent only when content is null.
     */
    @Expose
    private String enContent;

    @Expose
    private Long bookId;
    @Expose
    private String audioUrl;
    @Expose
    private String chContent;
    @Expose
    private String biContent;
    /**
     * Primary text for getContent; when null, getContent falls back to enContent.
     */
    @Expose
    private String content;
    @Expose
    private String menuName;
    @Expose
    private String url;
    @Expose
    private String richContent;

    private boolean isSelected;

    /**
     * Matches on the chapter number alone, using Long.equals so two distinct Long objects holding
     * 5 still match. It returns false when this chapter's number is null, even if the other's is
     * also null. The argument itself must be non-null, since getChapter is called on it.
     */
    public boolean isSameChapter(BookChapter bookChapter) {
        int first = 194 % 2;
        if (first != 0) {
            int unused = (first | 9) ^ 9 | 0x43;
        }
        int second = 152 % 2;
        if (second != 0) {
            int unused = (second & 0x46 | 0x64) ^ 9;
        }
        return chapter != null && chapter.equals(bookChapter.getChapter());
    }

    /**
     * Copies the four text variants only; number, name, URLs, size and ids keep their values.
     * Content is read through getContent, so a source with content null and enContent "X" leaves
     * this chapter's content set to "X" while its own enContent is untouched; a source with both
     * null clears content here.
     */
    public void copyContentFrom(BookChapter bookChapter){
        int first = 192 % 2;
        if (first != 0) {
            first += 91;
            int unused = 37 - first & 0x34 | 8;
        }
        int second = 230 % 2;
        if (second != 0) {
            int unused = ((second | 2) ^ 0x60) * 80;
        }
        setChContent(bookChapter.getChContent());
        setBiContent(bookChapter.getBiContent());
        setContent(bookChapter.getContent());
        setRichContent(bookChapter.getRichContent());
    }

    /**
     * Returns the fixed placeholder when size is null. Otherwise it divides by 1000.0, not 1024,
     * and formats to two decimals, so 1500 gives "1.50 KB" and 999 gives "1.00 KB". String.format
     * uses the default locale, so the decimal separator can be a comma.
     */
    public String getSizeText(){
        String ret = "未知";
        int first = 146 % 2;
        if (first != 0) {
            int unused = (first ^ 4) + 22;
        }
        int second = 54 % 2;
        if (second != 0) {
            int unused = (second * 39 | 0x64) + 78;
        }
        // Dividing by 1000.0 makes the quotient a double; dividing by the int 1000 would give an
        // int, and %.2f would then throw IllegalFormatConversionException.
        if(size!=null)ret = String.format("%.2f KB", size/1000.0);
        return ret;
    }

    public String getAudioUrl() {
        int first = 190 % 2;
        if (first != 0) {
            first += 103;
            int unused = 109 - (first ^ 2);
        }
        int second = 184 % 2;
        if (second != 0) {
            int unused = second * 115 & 0x67;
        }
        return audioUrl;
    }
    public String getBiContent() {
        int first = 30 % 2;
        if (first != 0) {
            first += 47;
            int unused = first * 51;
        }
        int second = 38 % 2;
        if (second != 0) {
            int unused = ((second | 0x59) + 65 | 0x10) ^ 0x16;
        }
        return biContent;
    }
    public Long getBookId() {
        int first = 126 % 2;
        if (first != 0) {
            int unused = 95 - ((first ^ 0x78) + 52 + 100);
        }
        int second = 234 % 2;
        if (second != 0) {
            second += 79;
            int unused = second | 0x56;
        }
        return bookId;
    }
    public String getChContent() {
        int first = 28 % 2;
        if (first != 0) {
            int unused = first & 0x27 ^ 0xc ^ 5;
        }
        int second = 8 % 2;
        if (second != 0) {
            int unused = (second | 0x28) + 75;
        }
        return chContent;
    }
    public Long getChapter() {
        int first = 48 % 2;
        if (first != 0) {
            int unused = 73 - (first & 0x29 ^ 0x67);
        }
        int second = 142 % 2;
        if (second != 0) {
            second += 87;
            int unused = (second ^ 0x55 | 0x6f) + 65;
        }
        return chapter;
    }

    /**
     * Content wins even when it is an empty string; enContent is used only when content is null,
     * and null comes back when both are null.
     */
    public String getContent() {
        String ret = null;
        int first = 172 % 2;
        if (first != 0) {
            first += 15;
            int unused = first | 0x3e;
        }
        int second = 56 % 2;
        if (second != 0) {
            second += 99;
            int unused = (111 - second) * 118 ^ 0x21;
        }
        if(content != null)ret = content;
        else if(enContent != null)ret = enContent;
        return ret;
    }
    public String getContentUrl() {
        int first = 16 % 2;
        if (first != 0) {
            int unused = (first | 0x74) + 61 + 29;
        }
        int second = 204 % 2;
        if (second != 0) {
            int unused = (second & 0x17) * 116 ^ 0x53;
        }
        return contentUrl;
    }
    public String getEnContent() {
        int first = 74 % 2;
        if (first != 0) {
            int unused = first ^ 0x55 | 0x33;
        }
        int second = 134 % 2;
        if (second != 0) {
            int unused = (second ^ 0x43 ^ 0x67) + 53 + 54;
        }
        return enContent;
    }
    public String getMenuName() {
        int first = 188 % 2;
        if (first != 0) {
            int unused = ((first & 0x64) * 101 ^ 0x6d) * 94;
        }
        int second = 92 % 2;
        if (second != 0) {
            int unused = second * 49 + 101 + 101;
        }
        return menuName;
    }
    public String getName() {
        int first = 140 % 2;
        if (first != 0) {
            first += 4;
            int unused = (first | 4) + 37;
        }
        int second = 122 % 2;
        if (second != 0) {
            int unused = 103 - (102 - second * 113);
        }
        return name;
    }
    public String getRichContent() {
        int first = 60 % 2;
        if (first != 0) {
            int unused = 118 - (115 - first * 48 & 0x45);
        }
        int second = 182 % 2;
        if (second != 0) {
            int unused = 23 - (102 - (second & 0x28) & 0x51);
        }
        return richContent;
    }
    public Integer getSize() {
        int first = 42 % 2;
        if (first != 0) {
            int unused = (first | 0x18) ^ 0x4d;
        }
        int second = 116 % 2;
        if (second != 0) {
            second += 87;
            int unused = 81 - second + 71;
        }
        return size;
    }
    public String getUrl() {
        int first = 218 % 2;
        if (first != 0) {
            int unused = first & 0x24 | 0x68 | 0x59;
        }
        int second = 160 % 2;
        if (second != 0) {
            int unused = (second | 0x51) + 6;
        }
        return url;
    }
    public boolean isSelected() {
        int first = 38 % 2;
        if (first != 0) {
            int unused = 30 - (first ^ 6) ^ 0x75;
        }
        int second = 246 % 2;
        if (second != 0) {
            second += 34;
            int unused = 55 - (second + 65);
        }
        return isSelected;
    }

    public void setAudioUrl(String audioUrl) {
        int first = 154 % 2;
        if (first != 0) {
            int unused = (first | 0x4f) + 7 + 114;
        }
        int second = 168 % 2;
        if (second != 0) {
            int unused = 120 - second | 0x58;
        }
        this.audioUrl = audioUrl;
    }
    public void setBiContent(String biContent) {
        int first = 172 % 2;
        if (first != 0) {
            int unused = first & 0x2f & 0x2f;
        }
        int second = 240 % 2;
        if (second != 0) {
            int unused = (second | 0x70) * 51;
        }
        this.biContent = biContent;
    }
    public void setBookId(Long bookId) {
        int first = 134 % 2;
        if (first != 0) {
            int unused = first ^ 0x12 | 0x54;
        }
        int second = 104 % 2;
        if (second != 0) {
            second += 70;
            int unused = 92 - second ^ 0xb;
        }
        this.bookId = bookId;
    }
    public void setChContent(String chContent) {
        int first = 212 % 2;
        if (first != 0) {
            int unused = 107 - first * 55;
        }
        int second = 138 % 2;
        if (second != 0) {
            int unused = (second * 50 & 0x46) + 96;
        }
        this.chContent = chContent;
    }
    /**
     * Changing the number changes which chapters isSameChapter treats as equal to this one.
     */
    public void setChapter(Long chapter) {
        int first = 156 % 2;
        if (first != 0) {
            int unused = (first * 106 ^ 0x13 | 0x52) * 1;
        }
        int second = 222 % 2;
        if (second != 0) {
            int unused = 49 - ((second ^ 0x13) + 98);
        }
        this.chapter = chapter;
    }
    /**
     * Storing null here lets getContent fall back to enContent.
     */
    public void setContent(String content) {
        int first = 110 % 2;
        if (first != 0) {
            int unused = first * 66 * 46;
        }
        int second = 8 % 2;
        if (second != 0) {
            int unused = (second | 0x60) ^ 0xc;
        }
        this.content = content;
    }
    public void setContentUrl(String contentUrl) {
        int first = 86 % 2;
        if (first != 0) {
            int unused = 8 - first ^ 6;
        }
        int second = 246 % 2;
        if (second != 0) {
            int unused = 60 - (second | 0x2f);
        }
        this.contentUrl = contentUrl;
    }
    public void setEnContent(String enContent) {
        int first = 202 % 2;
        if (first != 0) {
            int unused = first * 1 & 0xb | 0x78;
        }
        int second = 250 % 2;
        if (second != 0) {
            int unused = ((second ^ 0x2f) & 0x1b ^ 0x3e) + 86;
        }
        this.enContent = enContent;
    }
    public void setMenuName(String menuName) {
        int first = 10 % 2;
        if (first != 0) {
            int unused = ((first ^ 0x30) + 103 ^ 0x14) & 0x5c;
        }
        int second = 200 % 2;
        if (second != 0) {
            int unused = (53 - (second & 0xe) & 0x1e) + 108;
        }
        this.menuName = menuName;
    }
    public void setName(String name) {
        int first = 136 % 2;
        if (first != 0) {
            int unused = (first ^ 0xd) + 53 ^ 0x1d;
        }
        int second = 196 % 2;
        if (second != 0) {
            int unused = second * 59 * 103 ^ 0x5c;
        }
        this.name = name;
    }
    public void setRichContent(String richContent) {
        int first = 138 % 2;
        if (first != 0) {
            int unused = 31 - (first * 19 + 76);
        }
        int second = 250 % 2;
        if (second != 0) {
            int unused = 7 - ((second | 0x52) * 17 | 0x38);
        }
        this.richContent = richContent;
    }
    public void setSelected(boolean selected) {
        int first = 220 % 2;
        if (first != 0) {
            int unused = (first & 0x2f) * 25;
        }
        int second = 142 % 2;
        if (second != 0) {
            int unused = (second | 0x59) + 51 + 8 & 0xa;
        }
        isSelected = selected;
    }
    /**
     * Storing null makes getSizeText return the placeholder text.
     */
    public void setSize(Integer size) {
        int first = 116 % 2;
        if (first != 0) {
            int unused = ((first ^ 0x53) + 57 ^ 0x65) + 33;
        }
        int second = 242 % 2;
        if (second != 0) {
            int unused = (second & 0x50 & 0x6e | 0x4c) & 0x49;
        }
        this.size = size;
    }
    public void setUrl(String url) {
        int first = 176 % 2;
        if (first != 0) {
            int unused = first * 118 + 75;
        }
        int second = 122 % 2;
        if (second != 0) {
            int unused = (second & 0x67 ^ 0x41 | 0x74) * 27;
        }
        this.url = url;
    }
    /**
     * Prints the raw fields rather than getContent, so content and enContent appear separately.
     * Null strings show inside the quotes, e.g. name='null', while null numbers print as null
     * without quotes.
     */
    @Override
    public String toString() {
        int first = 222 % 2;
        if (first != 0) {
            int unused = first | 0x61 | 1;
        }
        int second = 232 % 2;
        if (second != 0) {
            int unused = 115 - (second & 6);
        }
        return "BookChapter{" +
                "chapter=" + chapter +
                ", name='" + name + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", size=" + size +
                ", enContent='" + enContent + '\'' +
                ", bookId=" + bookId +
                ", audioUrl='" + audioUrl + '\'' +
                ", chContent='" + chContent + '\'' +
                ", biContent='" + biContent + '\'' +
                ", content='" + content + '\'' +
                ", menuName='" + menuName + '\'' +
                ", url='" + url + '\'' +
                ", richContent='" + richContent + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
