/*
 * Plain data holders for a JSON menu entry that lists authors and their books, read and written
 * through Gson's @Expose fields and also Java-serializable. The top level carries a few
 * descriptive strings and numbers plus a list of SourceBean author records. Each author holds
 * names, an introduction, an image reference, creation and modification timestamps, a list of
 * BooksBean entries and a list of title/info pairs. Accessors only read or store fields and do no
 * checking, so any reference field may be null. The only logic is in BooksBean: toBook copies part
 * of a book into a Book, and isVip reads the shared static UserConfig.channel to decide whether
 * the vipBook code counts as VIP.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;
import com.tormevex.base.UserConfig;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level entry with only the default constructor, so every field starts as null until a setter
 * or Gson fills it; no field is required or validated.
 */
public class FindAuthorActivleMenu implements Serializable {

    @Expose
    private String itemType;
    /**
     * Boxed Long, so a missing value stays null instead of becoming 0.
     */
    @Expose
    private Long itemMoreId;
    @Expose
    private String itemTitle;
    @Expose
    private String itemSubtitle;
    @Expose
    private String sourceType;
    /**
     * Also a boxed Long that may be null, unlike the primitive timestamps in SourceBean.
     */
    @Expose
    private Long itemShowType;
    @Expose
    private String imgUrl;
    /**
     * Declared as the List interface, so Java serialization of this object works only when the
     * concrete list and every SourceBean in it are serializable.
     */
    @Expose
    private List<SourceBean> source;

    public String getItemType() {
        int i = 138 % 2;
        if (i != 0) {
            i += 32;
            int i1 = 3 - (i + 44);
        }
        int i1 = 252 % 2;
        if (i1 != 0) {
            i1 += 64;
            int i2 = i1 * 103 ^ 0x64;
        }
        return this.itemType;
    }

    public void setItemType(String str) {
        int i = 126 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x64) + 103 ^ 0x64 | 0x58;
        }
        int i1 = 26 % 2;
        if (i1 != 0) {
            int i2 = (i1 | 0x5a) + 33 & 0x70;
        }
        this.itemType = str;
    }

    /**
     * Returns the boxed value; a caller that assigns it to a primitive long gets a
     * NullPointerException when it was never set.
     */
    public Long getItemMoreId() {
        int i = 56 % 2;
        if (i != 0) {
            int i1 = (i | 0x49) * 4 * 75;
        }
        int i1 = 122 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x2f ^ 0x16) & 0xe & 0x16;
        }
        return this.itemMoreId;
    }

    public void setItemMoreId(Long l) {
        int i = 78 % 2;
        if (i != 0) {
            int i1 = i * 21 * 112 + 118;
        }
        int i1 = 216 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 9 | 0x14) ^ 0x1d;
        }
        this.itemMoreId = l;
    }

    public String getItemTitle() {
        int i = 192 % 2;
        if (i != 0) {
            int i1 = 98 - ((i | 0x18) + 38) * 100;
        }
        int i1 = 2 % 2;
        if (i1 != 0) {
            int i2 = 10 - i1 * 101 + 30;
        }
        return this.itemTitle;
    }

    public void setItemTitle(String str) {
        int i = 58 % 2;
        if (i != 0) {
            int i1 = 96 - i & 0x75 & 0x44 & 0x1a;
        }
        int i1 = 74 % 2;
        if (i1 != 0) {
            i1 += 113;
            int i2 = i1 ^ 0x65 | 0x52;
        }
        this.itemTitle = str;
    }

    public String getItemSubtitle() {
        int i = 238 % 2;
        if (i != 0) {
            int i1 = ((1 - i) * 101 | 0x41) & 0xc;
        }
        int i1 = 160 % 2;
        if (i1 != 0) {
            i1 += 19;
            int i2 = i1 ^ 0x11;
        }
        return this.itemSubtitle;
    }

    public void setItemSubtitle(String str) {
        int i = 80 % 2;
        if (i != 0) {
            int i1 = i | 0x6e | 0x26;
        }
        int i1 = 146 % 2;
        if (i1 != 0) {
            int i2 = (i1 & 0x6c) * 16;
        }
        this.itemSubtitle = str;
    }

    public String getSourceType() {
        int i = 38 % 2;
        if (i != 0) {
            int i1 = ((i | 0x65) ^ 0x64) * 110 & 7;
        }
        int i1 = 162 % 2;
        if (i1 != 0) {
            i1 += 72;
            int i2 = i1 ^ 0x66;
        }
        return this.sourceType;
    }

    public void setSourceType(String str) {
        int i = 154 % 2;
        if (i != 0) {
            i += 26;
            int i1 = i * 88 * 117 ^ 0x13;
        }
        int i1 = 170 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x50) + 70;
        }
        this.sourceType = str;
    }

    /**
     * May return null, with the same unboxing concern as getItemMoreId.
     */
    public Long getItemShowType() {
        int i = 84 % 2;
        if (i != 0) {
            int i1 = (i & 5) + 42 & 0x45;
        }
        int i1 = 98 % 2;
        if (i1 != 0) {
            int i2 = ((15 - i1) * 26 | 0x19) * 117;
        }
        return this.itemShowType;
    }

    public void setItemShowType(Long l) {
        int i = 32 % 2;
        if (i != 0) {
            int i1 = (i | 0x27) & 0x26;
        }
        int i1 = 228 % 2;
        if (i1 != 0) {
            i1 += 110;
            int i2 = (i1 & 0x1d) + 114 & 0x51;
        }
        this.itemShowType = l;
    }

    public String getImgUrl() {
        int i = 80 % 2;
        if (i != 0) {
            int i1 = 48 - (51 - i * 57);
        }
        int i1 = 232 % 2;
        if (i1 != 0) {
            int i2 = (i1 ^ 0x27) + 61 ^ 0x1e;
        }
        return this.imgUrl;
    }

    public void setImgUrl(String str) {
        int i = 156 % 2;
        if (i != 0) {
            int i1 = 12 - (i ^ 0x2d);
        }
        int i1 = 150 % 2;
        if (i1 != 0) {
            i1 += 59;
            int i2 = (i1 | 0x15 | 0x37) + 41;
        }
        this.imgUrl = str;
    }

    /**
     * Returns the stored list object itself, so a caller adding or removing entries changes this
     * entry's list; the result is null if nothing was set.
     */
    public List<SourceBean> getSource() {
        int i = 18 % 2;
        if (i != 0) {
            i += 22;
            int i1 = (41 - i) * 41;
        }
        int i1 = 4 % 2;
        if (i1 != 0) {
            int i2 = 94 - i1 ^ 0x35 ^ 9;
        }
        return this.source;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * through getSource.
     */
    public void setSource(List<SourceBean> list) {
        int i = 174 % 2;
        if (i != 0) {
            int i1 = (i ^ 0x44) & 0x19 & 0x4a;
        }
        int i1 = 184 % 2;
        if (i1 != 0) {
            int i2 = (101 - i1 * 120 | 0x2b) & 0x73;
        }
        this.source = list;
    }

    /**
     * One author record, nested three levels deep in the JSON: the top-level entry holds a list of
     * these, and each holds its own book and info lists.
     */
    public static class SourceBean implements Serializable {
        /**
         * Boxed, so an author without an id reads back as null.
         */
        @Expose
        private Long id;
        @Expose
        private String authorChineseName;
        @Expose
        private String authorEnglishName;
        @Expose
        private String authorIntroduction;
        @Expose
        private String authorImg;
        /**
         * Primitive long, so an absent value reads as 0 rather than null; a caller cannot tell
         * "missing" from a real 0.
         */
        @Expose
        private long gmtCreate;
        @Expose
        private long gmtModified;
        @Expose
        private List<BooksBean> books;
        /**
         * Under Gson's default field naming the JSON key is the field name exactly as written,
         * capital first letter included.
         */
        @Expose
        private List<Information> Informations;

        /**
         * May return null; compare with equals or null-check before unboxing.
         */
        public Long getId() {
            int i = 196 % 2;
            if (i != 0) {
                int i1 = i * 60 ^ 0x31 ^ 1;
            }
            int i1 = 230 % 2;
            if (i1 != 0) {
                int i2 = i1 * 48 ^ 0x69;
            }
            return this.id;
        }

        public void setId(Long l) {
            int i = 150 % 2;
            if (i != 0) {
                int i1 = i ^ 0x31 ^ 0x5b;
            }
            int i1 = 174 % 2;
            if (i1 != 0) {
                int i2 = i1 * 39 & 0x45;
            }
            this.id = l;
        }

        public String getAuthorChineseName() {
            int i = 170 % 2;
            if (i != 0) {
                int i1 = (i & 0x56) + 45 | 0x68;
            }
            int i1 = 24 % 2;
            if (i1 != 0) {
                i1 += 4;
                int i2 = 15 - (i1 & 0x6c ^ 0x46);
            }
            return this.authorChineseName;
        }

        public void setAuthorChineseName(String str) {
            int i = 172 % 2;
            if (i != 0) {
                int i1 = 95 - (i ^ 0x3d);
            }
            int i1 = 194 % 2;
            if (i1 != 0) {
                int i2 = 77 - (i1 | 0x11) & 0x26;
            }
            this.authorChineseName = str;
        }

        public String getAuthorEnglishName() {
            int i = 150 % 2;
            if (i != 0) {
                int i1 = (i ^ 0x72 | 0x22) + 108;
            }
            int i1 = 164 % 2;
            if (i1 != 0) {
                int i2 = ((i1 | 0x1b) & 0xf) + 8;
            }
            return this.authorEnglishName;
        }

        public void setAuthorEnglishName(String str) {
            int i = 150 % 2;
            if (i != 0) {
                int i1 = (i ^ 0x52) & 0xa;
            }
            int i1 = 232 % 2;
            if (i1 != 0) {
                int i2 = (i1 & 0x3b) * 33;
            }
            this.authorEnglishName = str;
        }

        public String getAuthorIntroduction() {
            int i = 158 % 2;
            if (i != 0) {
                int i1 = 73 - ((i | 0x5a | 0x65) & 0x77);
            }
            int i1 = 136 % 2;
            if (i1 != 0) {
                int i2 = ((i1 | 5) & 0x27 | 0x75) * 39;
            }
            return this.authorIntroduction;
        }

        public void setAuthorIntroduction(String str) {
            int i = 132 % 2;
            if (i != 0) {
                i += 28;
                int i1 = i & 0x54 | 0x51;
            }
            int i1 = 126 % 2;
            if (i1 != 0) {
                i1 += 119;
                int i2 = 100 - (100 - i1);
            }
            this.authorIntroduction = str;
        }

        public String getAuthorImg() {
            int i = 58 % 2;
            if (i != 0) {
                int i1 = (78 - i + 100 + 110) * 32;
            }
            int i1 = 198 % 2;
            if (i1 != 0) {
                int i2 = i1 * 48 * 119 | 0x3e | 0x47;
            }
            return this.authorImg;
        }

        public void setAuthorImg(String str) {
            int i = 18 % 2;
            if (i != 0) {
                int i1 = 82 - (i & 0x63);
            }
            int i1 = 250 % 2;
            if (i1 != 0) {
                i1 += 48;
                int i2 = 76 - (i1 + 19) | 0x2b;
            }
            this.authorImg = str;
        }

        /**
         * Returns 0 when the value was never set or was absent from the JSON.
         */
        public long getGmtCreate() {
            int i = 84 % 2;
            if (i != 0) {
                int i1 = (i ^ 0x3f) & 0x6f;
            }
            int i1 = 170 % 2;
            if (i1 != 0) {
                int i2 = ((i1 | 0x5d) & 0x5f) * 40;
            }
            return this.gmtCreate;
        }

        public void setGmtCreate(long j) {
            int i = 2 % 2;
            if (i != 0) {
                int i1 = i ^ 2 ^ 0x45 ^ 0x3f ^ 0x63;
            }
            int i1 = 248 % 2;
            if (i1 != 0) {
                int i2 = 34 - (82 - ((i1 ^ 0x76) & 0x36));
            }
            this.gmtCreate = j;
        }

        /**
         * Same default of 0 as getGmtCreate when nothing was stored.
         */
        public long getGmtModified() {
            int i = 36 % 2;
            if (i != 0) {
                int i1 = 84 - ((i ^ 0x18) + 61);
            }
            int i1 = 100 % 2;
            if (i1 != 0) {
                i1 += 9;
                int i2 = i1 * 39 * 37;
            }
            return this.gmtModified;
        }

        public void setGmtModified(long j) {
            int i = 144 % 2;
            if (i != 0) {
                int i1 = i & 0x46 & 0x34;
            }
            int i1 = 66 % 2;
            if (i1 != 0) {
                int i2 = 21 - (i1 & 0x32);
            }
            this.gmtModified = j;
        }

        /**
         * Hands back the stored list reference, not a copy; null if never set.
         */
        public List<BooksBean> getBooks() {
            int i = 160 % 2;
            if (i != 0) {
                i += 103;
                int i1 = i | 0x27 | 0x4f;
            }
            int i1 = 232 % 2;
            if (i1 != 0) {
                int i2 = i1 & 9 | 0x18;
            }
            return this.books;
        }

        public void setBooks(List<BooksBean> list) {
            int i = 172 % 2;
            if (i != 0) {
                int i1 = 26 - (i ^ 0x45);
            }
            int i1 = 172 % 2;
            if (i1 != 0) {
                int i2 = 58 - (i1 & 0x17 ^ 0x78);
            }
            this.books = list;
        }

        /**
         * Returns the same list reference that setInformations stored, or null.
         */
        public List<Information> getInformations() {
            int i = 110 % 2;
            if (i != 0) {
                int i1 = (i | 0x6e) + 19 ^ 0x57;
            }
            int i1 = 190 % 2;
            if (i1 != 0) {
                int i2 = (115 - (i1 ^ 0x42)) * 3 & 0x35;
            }
            return this.Informations;
        }

        public void setInformations(List<Information> list) {
            int i = 180 % 2;
            if (i != 0) {
                int i1 = i ^ 0x1c | 0x5f;
            }
            int i1 = 148 % 2;
            if (i1 != 0) {
                int i2 = (i1 | 0x45) * 92;
            }
            this.Informations = list;
        }

        /**
         * A title/info pair; its fields are declared between the methods, which changes nothing
         * for Gson or serialization because field order in the source does not matter to either.
         */
        public static class Information implements Serializable {
            @Expose
            private String title;

            public String getTitle() {
                int i = 162 % 2;
                if (i != 0) {
                    i += 113;
                    int i1 = i * 98;
                }
                int i1 = 58 % 2;
                if (i1 != 0) {
                    i1 += 117;
                    int i2 = (120 - i1 | 0x2b) + 63;
                }
                return this.title;
            }

            public void setTitle(String str) {
                int i = 40 % 2;
                if (i != 0) {
                    int i1 = i & 0x58 & 0x2a;
                }
                int i1 = 118 % 2;
                if (i1 != 0) {
                    int i2 = 99 - (i1 | 0xd) + 109;
                }
                this.title = str;
            }

            /**
             * Second half of the pair; set and read independently of title, so either may be null
             * while the other is set.
             */
            @Expose
            private String info;

            public String getInfo() {
                int i = 90 % 2;
                if (i != 0) {
                    int i1 = 25 - (i & 0x51) | 0x65;
                }
                int i1 = 138 % 2;
                if (i1 != 0) {
                    int i2 = 59 - (2 - (19 - i1) & 0x40);
                }
                return this.info;
            }

            public void setInfo(String str) {
                int i = 24 % 2;
                if (i != 0) {
                    int i1 = 53 - (i & 0x1b ^ 6);
                }
                int i1 = 126 % 2;
                if (i1 != 0) {
                    int i2 = 34 - (114 - ((i1 ^ 0x71) & 0x73));
                }
                this.info = str;
            }
        }

        /**
         * One book. Its vipBook code is interpreted per channel by checkVipByChannel, and toBook
         * turns part of it into a Book.
         */
        public static class BooksBean implements Serializable {
            /**
             * Boxed id, passed unchanged into the Book that toBook builds, null included.
             */
            @Expose
            private Long id;
            /**
             * Primitive int code; it is 0 when absent, and 0, like any negative value, never
             * counts as VIP under any channel below.
             */
            @Expose
            private int vipBook;
            /**
             * Copied into the Book by toBook; nothing in this class interprets it.
             */
            @Expose
            private int soundBook;
            @Expose
            private String title;
            /**
             * With default Gson naming the JSON key is this name with its underscore; toBook does
             * not carry it over.
             */
            @Expose
            private String en_title;
            @Expose
            private String subtitle;
            @Expose
            private String mainImage;
            @Expose
            private String difficulty;
            /**
             * Primitive int, 0 when absent; not copied by toBook.
             */
            @Expose
            private int wordNum;
            @Expose
            private String themeLabel;
            @Expose
            private String typeLabel;

            /**
             * Returns the raw code; whether it means VIP depends on the channel, which isVip works
             * out.
             */
            public int getVipBook() {
                int i = 18 % 2;
                if (i != 0) {
                    int i1 = (i | 0x42) + 4 ^ 0x17 ^ 0x43;
                }
                int i1 = 54 % 2;
                if (i1 != 0) {
                    int i2 = 14 - i1 * 37 & 0xb ^ 0x2d;
                }
                return this.vipBook;
            }

            public void setVipBook(int vipBook) {
                int i = 238 % 2;
                if (i != 0) {
                    int i1 = i * 84 * 88 & 0x2a;
                }
                int i1 = 74 % 2;
                if (i1 != 0) {
                    int i2 = i1 & 0x52 & 0xd | 0x3c;
                }
                this.vipBook = vipBook;
            }

            public int getSoundBook() {
                int i = 8 % 2;
                if (i != 0) {
                    int i1 = 5 - ((i * 45 | 0x71) & 0x46);
                }
                int i1 = 228 % 2;
                if (i1 != 0) {
                    i1 += 73;
                    int i2 = ((i1 ^ 0x23) + 66) * 115;
                }
                return this.soundBook;
            }

            public void setSoundBook(int soundBook) {
                int i = 182 % 2;
                if (i != 0) {
                    int i1 = (i ^ 0x75) & 7;
                }
                int i1 = 96 % 2;
                if (i1 != 0) {
                    int i2 = (i1 | 0x17) * 44 ^ 0x78;
                }
                this.soundBook = soundBook;
            }

            public String getTitle() {
                int i = 76 % 2;
                if (i != 0) {
                    int i1 = 69 - (i | 0x2a) | 0x5c | 0x10;
                }
                int i1 = 148 % 2;
                if (i1 != 0) {
                    int i2 = 95 - (6 - (2 - i1));
                }
                return this.title;
            }

            public void setTitle(String str) {
                int i = 206 % 2;
                if (i != 0) {
                    int i1 = i * 74 ^ 0x2b;
                }
                int i1 = 84 % 2;
                if (i1 != 0) {
                    i1 += 115;
                    int i2 = i1 | 0x71;
                }
                this.title = str;
            }

            public String getEn_title() {
                int i = 188 % 2;
                if (i != 0) {
                    int i1 = 115 - (i ^ 0x60) & 0x22;
                }
                int i1 = 230 % 2;
                if (i1 != 0) {
                    int i2 = 70 - (i1 & 0x18);
                }
                return this.en_title;
            }

            public void setEn_title(String str) {
                int i = 86 % 2;
                if (i != 0) {
                    int i1 = 112 - ((i ^ 3) * 11 | 9);
                }
                int i1 = 150 % 2;
                if (i1 != 0) {
                    int i2 = (42 - i1 | 0x13) + 119 + 30;
                }
                this.en_title = str;
            }

            public String getSubtitle() {
                int i = 42 % 2;
                if (i != 0) {
                    int i1 = 49 - (i & 0x1c | 2 | 0x5c);
                }
                int i1 = 202 % 2;
                if (i1 != 0) {
                    int i2 = 84 - ((70 - i1 | 0x28) & 0x37);
                }
                return this.subtitle;
            }

            public void setSubtitle(String str) {
                int i = 240 % 2;
                if (i != 0) {
                    int i1 = (i * 108 | 2) ^ 0x43 ^ 0x69;
                }
                int i1 = 220 % 2;
                if (i1 != 0) {
                    i1 += 49;
                    int i2 = (i1 ^ 0x1e) + 29 | 0xc;
                }
                this.subtitle = str;
            }

            public String getMainImage() {
                int i = 218 % 2;
                if (i != 0) {
                    int i1 = (53 - i & 0x4c) + 72 & 0x58;
                }
                int i1 = 36 % 2;
                if (i1 != 0) {
                    int i2 = 1 - (i1 | 0x3c);
                }
                return this.mainImage;
            }

            public void setMainImage(String str) {
                int i = 134 % 2;
                if (i != 0) {
                    int i1 = i * 11 + 99;
                }
                int i1 = 110 % 2;
                if (i1 != 0) {
                    int i2 = i1 & 0x2b | 0x23 | 0x14;
                }
                this.mainImage = str;
            }

            public String getDifficulty() {
                int i = 212 % 2;
                if (i != 0) {
                    int i1 = (i & 0x15) * 7;
                }
                int i1 = 110 % 2;
                if (i1 != 0) {
                    int i2 = 93 - (i1 * 66 & 0x62 | 0x71);
                }
                return this.difficulty;
            }

            public void setDifficulty(String str) {
                int i = 102 % 2;
                if (i != 0) {
                    int i1 = (i ^ 0x6f | 0x1a) * 38;
                }
                int i1 = 122 % 2;
                if (i1 != 0) {
                    int i2 = (i1 | 0x4c) ^ 0xf | 0x6d;
                }
                this.difficulty = str;
            }

            public int getWordNum() {
                int i = 162 % 2;
                if (i != 0) {
                    i += 29;
                    int i1 = i + 72;
                }
                int i1 = 4 % 2;
                if (i1 != 0) {
                    int i2 = 60 - (1 - i1 & 0x1e ^ 0x1c);
                }
                return this.wordNum;
            }

            public void setWordNum(int wordNum) {
                int i = 192 % 2;
                if (i != 0) {
                    int i1 = (i * 36 & 6) + 1 + 84;
                }
                int i1 = 128 % 2;
                if (i1 != 0) {
                    i1 += 60;
                    int i2 = 57 - i1 * 45;
                }
                this.wordNum = wordNum;
            }

            public String getThemeLabel() {
                int i = 40 % 2;
                if (i != 0) {
                    int i1 = 24 - i * 53;
                }
                int i1 = 118 % 2;
                if (i1 != 0) {
                    int i2 = i1 & 0x4b ^ 0x72 | 8;
                }
                return this.themeLabel;
            }

            public void setThemeLabel(String str) {
                int i = 166 % 2;
                if (i != 0) {
                    int i1 = (i & 6 | 0x47) + 82;
                }
                int i1 = 130 % 2;
                if (i1 != 0) {
                    int i2 = 88 - (i1 * 51 + 53 + 95);
                }
                this.themeLabel = str;
            }

            public String getTypeLabel() {
                int i = 190 % 2;
                if (i != 0) {
                    int i1 = i * 96 + 74 & 0x68;
                }
                int i1 = 226 % 2;
                if (i1 != 0) {
                    int i2 = (i1 & 0x21 | 0x13) ^ 0x2d;
                }
                return this.typeLabel;
            }

            public void setTypeLabel(String str) {
                int i = 48 % 2;
                if (i != 0) {
                    int i1 = i ^ 0x59 | 0x5f;
                }
                int i1 = 110 % 2;
                if (i1 != 0) {
                    int i2 = (i1 & 0x60) + 6;
                }
                this.typeLabel = str;
            }

            /**
             * Builds a new Book on each call and passes it only id, vipBook, soundBook and title,
             * four of the eleven fields; en_title, subtitle, mainImage, difficulty, wordNum,
             * themeLabel and typeLabel are not passed.
             */
            public Book toBook() {
                int i = 110 % 2;
                if (i != 0) {
                    int i1 = (i ^ 0x51) * 29;
                }
                int i1 = 110 % 2;
                if (i1 != 0) {
                    int i2 = (i1 & 0x60 | 0x5c) & 0x4c & 0x27;
                }
                Book book = new Book();
                book.setId(id);
                book.setVipBook(vipBook);
                book.setSoundBook(soundBook);
                book.setTitle(title);
                return book;
            }

            /**
             * Delegates to checkVipByChannel, which is final, so a subclass can override this
             * method but not the channel rule itself. Nothing is cached: UserConfig.channel is
             * read again on each call, so the answer can change if that shared value changes
             * between calls.
             */
            public boolean isVip() {
                int i = 84 % 2;
                if (i != 0) {
                    int i1 = 12 - i ^ 0x16;
                }
                int i1 = 186 % 2;
                if (i1 != 0) {
                    int i2 = 59 - (i1 & 0x25 ^ 0x3c);
                }
                return checkVipByChannel();
            }

            // Which vipBook values count as VIP depends on the distribution channel.
            public final boolean checkVipByChannel() {
                int i = 168 % 2;
                if (i != 0) {
                    int i1 = (65 - i | 0x26) * 52;
                }
                int i1 = 178 % 2;
                if (i1 != 0) {
                    int i2 = (i1 ^ 1) + 105 + 69;
                }
                // A switch on a String compares with equals, so matching is exact and
                // case-sensitive; a null UserConfig.channel makes the switch throw a
                // NullPointerException. Every named case accepts 1 and 2.
                switch (UserConfig.channel) {
                    // This and the next five cases accept a contiguous inclusive range from 1 to
                    // an upper bound that differs per case, 6, 2, 3, 4, 5 and 7 in order. For
                    // example, vipBook 3 gives true here (1..6) but false in the next case (1..2).
                    case "qq":
                        return vipBook >= 1 && vipBook <= 6;
                    case "huawei":
                        return vipBook >= 1 && vipBook <= 2;
                    case "xiaomi":
                        return vipBook >= 1 && vipBook <= 3;
                    case "oppo":
                        return vipBook >= 1 && vipBook <= 4;
                    case "vivo":
                        return vipBook >= 1 && vipBook <= 5;
                    // This case has the widest range, 1..7; a code of 8 falls outside all six
                    // range cases and is accepted only by the last of the four set-based cases
                    // below.
                    case "360":
                        return vipBook >= 1 && vipBook <= 7;
                    // This and the next three cases accept exactly 1, 2 and one extra code, which
                    // is 9, 10, 11 and 8 in order. For example, vipBook 9 gives true here, but
                    // vipBook 5 gives false even though every range case accepts it.
                    case "gw":
                        return vipBook == 1 || vipBook == 9 || vipBook == 2;
                    // The same shape as the case above, with 10 instead of 9, so 9 is false here.
                    case "baidu":
                        return vipBook == 1 || vipBook == 10 || vipBook == 2;
                    // Accepts 1, 2 and 11; no other case accepts 11.
                    case "wandoujia":
                        return vipBook == 1 || vipBook == 11 || vipBook == 2;
                    // Accepts 1, 2 and 8.
                    case "meizu":
                        return vipBook == 1 || vipBook == 8 || vipBook == 2;
                    // Any channel string not listed above accepts only code 1, so vipBook 2 gives
                    // false here although every named case accepts it.
                    default:
                        return vipBook == 1;
                }
            }
        }
    }
}
