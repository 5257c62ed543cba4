package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;
import com.tormevex.base.util.ReflectionUtil;

import java.io.Serializable;
import java.util.Map;

public class BaikeActicle implements Serializable{
		@Expose
		private Long id;
		@Expose
		private Long updateTime;
		@Expose
		private String landpage;
		@Expose     
		private String title;//（展示）
		@Expose
		private String imgUrl;//item图像
		@Expose
		private Integer type;//0:文本，1:图文，2:视频
		@Expose
		private String rawUrl;//  item 全文路径
		@Expose
		private String digest;//简介或列表说明
		@Expose
		private Integer commentNum;//所有评论数
		@Expose
		private String category;
		@Expose
		private String categoryLabel;//显示分类
		@Expose
		private Integer viewNum;//点击量，阅读量
		/**
		 * Left untyped; each as* method casts it to Map, so a value that is not a Map throws
		 * ClassCastException there, which is caught and turned into null.
		 */
		@Expose
		private Object target;
		@Expose
		private int own;
		/**
		 * Any nonzero value counts as true in isFollowread, not only 1.
		 */
		@Expose
		private int followread;//列表是否跟读
		@Expose
		private String photoUrl;//作者头像
		@Expose
		private Integer speakTime;
		@Expose
		private String userName;
		@Expose
		private Integer userId;
		@Expose
		private String sourceSite;
		@Expose
		private String content;
		@Expose
		private String targetId;
		@Expose
		private String targetType;
		
		/**
		 * isImageType, isVideoType and isLine compare `type` with the literals 1, 2 and 8 rather
		 * than these constants, so changing a constant here does not change those checks.
		 */
		public static final int ACTICLE_TYPE_TEXT = 0;
		public static final int ACTICLE_TYPE_IMAGE = 1;
		public static final int ACTICLE_TYPE_VIDEO = 2;
		public static final int ACTICLE_TYPE_JUZI = 8;
		public static final int ACTICLE_TYPE_VIDEO_SUBTITLE = 9;

		/**
		 * This is a suffix match, so "xbaike" also qualifies; a null landpage gives false instead
		 * of throwing.
		 */
		public boolean isBaike() {
			return landpage != null && landpage.endsWith("baike");
		}

		// Converts the untyped target map into the typed object matching the landpage suffix
		public BaikeActicle asBaikeActicle() {
			// A failed cast or mapping is caught and gives null, just as a non-matching landpage
			// does, so callers cannot tell the two cases apart.
			if(isBaike()) {
				try {
					return (BaikeActicle) ReflectionUtil.mapToBean(BaikeActicle.class, (Map)target);
				} catch (Exception e) {
					return null;
				}
			}
			
			return null;
		}

		public boolean isBook() {
			return landpage != null && landpage.endsWith("book");
		}

		public Book asBook() {
			if(isBook()) {
				try {
					return (Book) ReflectionUtil.mapToBean(Book.class, (Map)target);
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}
		
		public boolean isFollowread() {
			return followread != 0;
		}
		
		public boolean isListen() {
			return landpage != null && landpage.endsWith("listen");
		}
		
		public ListenActicle asListenActicle() {
			if(isListen()) {
				try {
					return (ListenActicle) ReflectionUtil.mapToBean(ListenActicle.class, (Map)target);
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}
		
		
		
		public String getCategory() {
			return this.category;
		}

		public String getCategoryLabel() {
			return this.categoryLabel;
		}

		public Integer getCommentNum() {
			return this.commentNum;
		}

		public String getContent() {
			return this.content;
		}

		public String getDigest() {
			return this.digest;
		}

		public int getFollowread() {
			return this.followread;
		}

		public Long getId() {
			return this.id;
		}

		public String getImgUrl() {
			return this.imgUrl;
		}

		public String getLandpage() {
			return this.landpage;
		}

		public String getLineTargetId() {
			try {
				// This applies only to type 8 items whose landpage has a '#'; everything else
				// gives "". It returns the text before the first '#': "123#book" gives "123", and
				// "#book" gives "" because split keeps the leading empty piece.
				if(!isLine() || landpage==null || !landpage.contains("#")) return "";
				return landpage.split("#")[0];
			}catch(Exception e) {
				return "";
			}
		}

		public String getLineTargetType() {
			try {
				// This returns the text after the first '#': "123#book#x" gives "book". "123#"
				// gives ["123"] because split drops trailing empty strings, so index 1 throws and
				// the catch returns "".
				if(!isLine() || landpage==null || !landpage.contains("#")) return "";
				return landpage.split("#")[1];
			}catch(Exception e) {
				return "";
			}
		}

		public int getOwn() {
			return this.own;
		}

		public String getPhotoUrl() {
			return this.photoUrl;
		}

		public String getRawUrl() {
			return this.rawUrl;
		}

		public String getSourceSite() {
			return this.sourceSite;
		}

		public Integer getSpeakTime() {
			return this.speakTime;
		}

		public Object getTarget() {
			return this.target;
		}

		public String getTargetId() {
			return this.targetId;
		}

		/**
		 * For type 8 items rawUrl serves as the target title and may be null; for any other type
		 * the result is "".
		 */
		public String getTargetTitle() {
			if(isLine()) {
				return this.rawUrl;
			}
			return "";
		}

		public String getTargetType() {
			return this.targetType;
		}

		public String getTitle() {
			return title;
		}

		public Integer getType() {
			return type;
		}

		public Long getUpdateTime() {
			return this.updateTime;
		}

		public Integer getUserId() {
			return this.userId;
		}

		public String getUserName() {
			return this.userName;
		}

		public Integer getViewNum() {
			return this.viewNum;
		}
		
		public boolean isRadio() {
			return landpage != null && landpage.endsWith("radio");
		}
		
		public Radio asRadio() {
			if(isRadio()) {
				try {
					return (Radio) ReflectionUtil.mapToBean(Radio.class, (Map)target);
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}

		public boolean isImageType() {
			return this.type != null && this.type == 1;
		}

		public boolean isLine() {
			return this.type != null && this.type == 8;
		}

		public boolean isVideoListen() {
			// The check is cut short here because targetType "listen" counts only on a type 2
			// item.
			if (!isVideoType()) {
				return false;
			}
			// The call runs on the literal, so a null targetType gives false instead of throwing,
			// and "LISTEN" matches as well.
			return "listen".equalsIgnoreCase(this.targetType);
		}

		public boolean isVideoType() {
			return type != null && type == 2;
		}
		
		
		public boolean isRead() {
			return landpage != null && landpage.endsWith("read");
		}
		
		public ReadArticle asReadArticle() {
			if(isRead()) {
				try {
					return (ReadArticle) ReflectionUtil.mapToBean(ReadArticle.class, (Map)target);
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}
		
		public String getDisplayCategory() {
			// Only null falls back to the fixed default label; an empty categoryLabel is returned
			// unchanged.
			return this.categoryLabel == null?"\u767e\u79d1":this.categoryLabel;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setCategoryLabel(String categoryLabel) {
			this.categoryLabel = categoryLabel;
		}

		public void setCommentNum(Integer commentNum) {
			this.commentNum = commentNum;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setDigest(String digest) {
			this.digest = digest;
		}

		public void setFollowread(int followread) {
			this.followread = followread;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setLandpage(String landpage) {
			this.landpage = landpage;
		}

		public void setOwn(int own) {
			this.own = own;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public void setRawUrl(String rawUrl) {
			this.rawUrl = rawUrl;
		}

		public void setSourceSite(String sourceSite) {
			this.sourceSite = sourceSite;
		}

		public void setSpeakTime(Integer speakTime) {
			this.speakTime = speakTime;
		}

		public void setTarget(Object target) {
			this.target = target;
		}

		public void setTargetId(String targetId) {
			this.targetId = targetId;
		}

		public void setTargetType(String targetType) {
			this.targetType = targetType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public void setUpdateTime(Long updateTime) {
			this.updateTime = updateTime;
		}

		public void setUserId(Integer userId) {
			this.userId = userId;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setViewNum(Integer viewNum) {
			this.viewNum = viewNum;
		}
}
