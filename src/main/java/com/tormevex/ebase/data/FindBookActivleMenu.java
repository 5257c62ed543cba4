/*
 * Holds one menu entry (image, title, subtitle, type codes and a list of book records) for JSON
 * mapping with Gson, plus getters and setters that store values without validation. Each nested
 * book record decides whether it counts as VIP by reading its numeric vipBook code together with
 * the static UserConfig.channel string at call time. It can also turn itself into a minimal Book.
 * @Expose on every field only matters when the Gson instance is built to exclude fields that lack
 * it.
 */
package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;
import com.tormevex.base.UserConfig;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also needs every non-null element of source, and each
 * element's author object, to be serializable.
 */
public class FindBookActivleMenu implements Serializable {
	/**
	 * One book in the entry's source list. Boxed Long fields stay null when the JSON omits them,
	 * while the int fields default to 0.
	 */
	public static class SourceBean implements Serializable {
		@Expose
		private Long id;
		@Expose
		private String title;
		@Expose
		private String subtitle; /* 书的副标题 */
		@Expose
		private String author;
		@Expose
		private String time;
		@Expose
		private String host;
		@Expose
		private String enTitle;
		@Expose
		private String enAuthor;
		@Expose
		private Long chapterNum;
		@Expose
		private Long bookSize;
		@Expose
		private Long chContent;
		@Expose
		private Long biContent;
		@Expose
		private String type;
		@Expose
		private String category;
		@Expose
		private String difficulty;
		@Expose
		private String digest;
		@Expose
		private String bigImgUrl;
		@Expose
		private String mainImage;
		@Expose
		private String editorRecommendation;
		@Expose
		private String themeLabel;
		@Expose
		private String ctType;
		@Expose
		private String categoryCode;
		@Expose
		private String typeLabel; /* 类型标签 */
		@Expose
		private Object chapters;
		@Expose
		private int wordNum;  /* 书的字数总和 */
		@Expose
		private int vipBook; /* 是否收费 */
		@Expose
		private int soundBook; /* 是否有声音 */
		@Expose
		private Long collectCount; /* 收藏人数 */
		@Expose
		private FindAuthorActivleMenu.SourceBean engBookAuthorVo; /* 作者信息 */
		@Expose
		private int haveQuestion;

		/**
		 * Delegates to the channel rule. Subclasses may override this method, but not
		 * isVipForChannel, which is final.
		 */
		public boolean isVip() {
			return isVipForChannel();
		}

		/* vipBook values that count as VIP depend on the distribution channel */
		public final boolean isVipForChannel() {
			boolean isVip;
			// A String switch compares with equals, so matching is case-sensitive, and a null
			// UserConfig.channel throws NullPointerException here. Every listed channel accepts
			// codes 1 and 2; the channels differ only in the extra codes they allow.
			switch (UserConfig.channel) {
				case "baidu": {// 百度渠道
					isVip = vipBook == 1 || vipBook == 10 || vipBook == 2;
					break;
				}
				case "huawei": {// 华为渠道
					// The ranges below are inclusive. For example, vipBook 5 is VIP on 360, vivo
					// and qq, but not on oppo (1..4) or xiaomi (1..3).
					isVip = vipBook >= 1 && vipBook <= 2;
					break;
				}
				case "meizu": {// 魅族渠道
					// Code 8 is VIP only on this channel, because the widest range (360) stops at
					// 7.
					isVip = vipBook == 1 || vipBook == 8 || vipBook == 2;
					break;
				}
				case "360": {// 360渠道
					isVip = vipBook >= 1 && vipBook <= 7;
					break;
				}
				case "oppo": {// OPPO渠道
					isVip = vipBook >= 1 && vipBook <= 4;
					break;
				}
				case "wandoujia": {
					isVip = vipBook == 1 || vipBook == 11 || vipBook == 2;
					break;
				}
				case "xiaomi": {// XIAOMI渠道
					isVip = vipBook >= 1 && vipBook <= 3;
					break;
				}
				case "vivo": {// vivo渠道
					isVip = vipBook >= 1 && vipBook <= 5;
					break;
				}
				case "gw": {
					isVip = vipBook == 1 || vipBook == 9 || vipBook == 2;
					break;
				}
				case "qq": { // 应用宝渠道
					isVip = vipBook >= 1 && vipBook <= 6;
					break;
				}
				// Unlisted channels, and listed ones in a different case such as "Baidu", land
				// here. Only code 1 counts, so a book with code 2 or 10 is not VIP.
				default: {
					isVip = vipBook == 1;
					break;
				}
			}
			return isVip;
		}

		/**
		 * Copies only id, the raw vipBook code (not the isVip result), soundBook and title. A null
		 * id is passed through unchanged, and no other field reaches the Book.
		 */
		public Book toBook() {
			Book book = new Book();
			book.setId(id);
			book.setVipBook(vipBook);
			book.setSoundBook(soundBook);
			book.setTitle(title);
			return book;
		}

		public Long getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getAuthor() {
			return author;
		}

		public String getTime() {
			return time;
		}

		public String getHost() {
			return host;
		}

		public String getEnTitle() {
			return enTitle;
		}

		public String getEnAuthor() {
			return enAuthor;
		}

		public Long getChapterNum() {
			return chapterNum;
		}

		public Long getBookSize() {
			return bookSize;
		}

		public Long getChContent() {
			return chContent;
		}

		public Long getBiContent() {
			return biContent;
		}

		public String getType() {
			return type;
		}

		public String getCategory() {
			return category;
		}

		public String getDifficulty() {
			return difficulty;
		}

		public String getDigest() {
			return digest;
		}

		public String getBigImgUrl() {
			return bigImgUrl;
		}

		public String getTypeLabel() {
			return typeLabel;
		}

		public Object getChapters() {
			return chapters;
		}

		public int getWordNum() {
			return wordNum;
		}

		/**
		 * Raw code; call isVip for its meaning on the current channel.
		 */
		public int getVipBook() {
			return vipBook;
		}

		public int getSoundBook() {
			return soundBook;
		}

		/**
		 * Boxed, so it can be null; unboxing it into a long would throw.
		 */
		public Long getCollectCount() {
			return collectCount;
		}

		public FindAuthorActivleMenu.SourceBean getEngBookAuthorVo() {
			return engBookAuthorVo;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		public void setAuthor(String author) {
			this.author = author;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public void setEnTitle(String enTitle) {
			this.enTitle = enTitle;
		}

		public void setEnAuthor(String enAuthor) {
			this.enAuthor = enAuthor;
		}

		public void setChapterNum(Long chapterNum) {
			this.chapterNum = chapterNum;
		}

		public void setBookSize(Long bookSize) {
			this.bookSize = bookSize;
		}

		public void setChContent(Long chContent) {
			this.chContent = chContent;
		}

		public void setBiContent(Long biContent) {
			this.biContent = biContent;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setDifficulty(String difficulty) {
			this.difficulty = difficulty;
		}

		public void setDigest(String digest) {
			this.digest = digest;
		}

		public void setBigImgUrl(String bigImgUrl) {
			this.bigImgUrl = bigImgUrl;
		}

		public String getMainImage() {
			return mainImage;
		}

		public void setMainImage(String mainImage) {
			this.mainImage = mainImage;
		}

		public String getEditorRecommendation() {
			return editorRecommendation;
		}

		public void setEditorRecommendation(String editorRecommendation) {
			this.editorRecommendation = editorRecommendation;
		}

		public String getThemeLabel() {
			return themeLabel;
		}

		public void setThemeLabel(String themeLabel) {
			this.themeLabel = themeLabel;
		}

		public String getCtType() {
			return ctType;
		}

		public void setCtType(String ctType) {
			this.ctType = ctType;
		}

		public String getCategoryCode() {
			return categoryCode;
		}

		public void setCategoryCode(String categoryCode) {
			this.categoryCode = categoryCode;
		}

		public void setTypeLabel(String typeLabel) {
			this.typeLabel = typeLabel;
		}

		public void setChapters(Object chapters) {
			this.chapters = chapters;
		}

		public void setWordNum(int wordNum) {
			this.wordNum = wordNum;
		}

		/**
		 * Nothing is cached, so a new code changes the next isVip result at once.
		 */
		public void setVipBook(int vipBook) {
			this.vipBook = vipBook;
		}

		public void setSoundBook(int soundBook) {
			this.soundBook = soundBook;
		}

		public void setCollectCount(Long collectCount) {
			this.collectCount = collectCount;
		}

		public void setEngBookAuthorVo(FindAuthorActivleMenu.SourceBean engBookAuthorVo) {
			this.engBookAuthorVo = engBookAuthorVo;
		}

		public int getHaveQuestion() {
			return haveQuestion;
		}

		public void setHaveQuestion(int haveQuestion) {
			this.haveQuestion = haveQuestion;
		}
	}

	@Expose
	private String imgUrl;
	@Expose
	private String itemTitle;
	@Expose
	private String itemSubtitle;
	@Expose
	private String itemType;
	@Expose
	private String sourceType;
	/**
	 * Book records of this entry; null when the JSON has no source array.
	 */
	@Expose
	private List<SourceBean> source;
	/**
	 * Boxed Long, null when absent, so compare it without unboxing.
	 */
	@Expose
	private Long itemShowType;
	@Expose
	private Long itemMoreId;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getItemSubtitle() {
		return itemSubtitle;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public void setItemSubtitle(String itemSubtitle) {
		this.itemSubtitle = itemSubtitle;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<SourceBean> getSource() {
		return source;
	}

	/**
	 * Stores the given list reference without copying; later changes by the caller are visible
	 * here.
	 */
	public void setSource(List<SourceBean> source) {
		this.source = source;
	}

	public Long getItemShowType() {
		return itemShowType;
	}

	public void setItemShowType(Long itemShowType) {
		this.itemShowType = itemShowType;
	}

	public Long getItemMoreId() {
		return itemMoreId;
	}

	public void setItemMoreId(Long itemMoreId) {
		this.itemMoreId = itemMoreId;
	}
}
