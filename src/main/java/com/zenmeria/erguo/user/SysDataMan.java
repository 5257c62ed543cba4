/*
 * Stores the logged-in user as Gson JSON, plus a per-user onboarding profile, in preferences
 * through SuperDataMan's getPref and savePref. It is a singleton created on first use. Every
 * profile read and write goes through getScopedKey, so values saved as a guest are not seen once a
 * user id is present, and the other way round. Numeric profile fields are stored as strings and
 * fall back to a default when parsing fails. migrateProfileStorage copies older unscoped profile
 * values into the current user's scoped keys once, guarded by an unscoped flag.
 */
package com.zenmeria.erguo.user;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class SysDataMan extends SuperDataMan {

	public static final String USER_LOGIN_KEY = "login_sys_v2";

	public static final String SYS_PROFILE_FLAG = "ciguo_sys_profile";
	public static final String SYS_FIRST_USRE = "ciguo_sys_firstuser";

	private static final String KEY_PROFILE_IDENTITY = "ciguo_profile_identity";
	private static final String KEY_PROFILE_PURPOSE = "ciguo_profile_purpose";
	private static final String KEY_PROFILE_DIFFICULTY = "ciguo_profile_difficulty";
	private static final String KEY_PROFILE_DIFFICULTY_EXAM = "ciguo_profile_difficulty_exam";
	private static final String KEY_PROFILE_INTERESTS = "ciguo_profile_interests";
	private static final String KEY_PROFILE_STORAGE_V2_MIGRATED = "ciguo_profile_storage_v2_migrated";
	private static final String PROFILE_SCOPE_USER_PREFIX = "_uid_";
	private static final String PROFILE_SCOPE_GUEST = "_guest";

	/**
	 * Created lazily inside getDataMan under the class lock, so concurrent first calls share one
	 * instance.
	 */
	private static SysDataMan userDataMan;

	private SysDataMan() {

	}

	public static SysDataMan getDataMan() {
		synchronized (SysDataMan.class) {
			if (userDataMan == null)
				userDataMan = new SysDataMan();
			return userDataMan;
		}
	}

	public void saveUser(User user) {
		savePref(USER_LOGIN_KEY, ETMan.getInstance().getGson().toJson(user));
	}

	// Profile keys are stored per logged-in user, or under a guest scope otherwise
	public final String getScopedKey(String baseKey) {
		// The user comes from UserDataMan, not this class's getUser, and only an id above 0 gets a
		// user scope. For example, "ciguo_profile_purpose" becomes "ciguo_profile_purpose_uid_42"
		// for id 42, or "ciguo_profile_purpose_guest" for a guest.
		User user = UserDataMan.getUserDataMan().getUser();
		if (user != null && user.getUserId() > 0) {
			return buildUserScopedKey(baseKey, user.getUserId());
		}
		return baseKey + PROFILE_SCOPE_GUEST;
	}

	public final String buildUserScopedKey(String baseKey, long userId) {
		return baseKey + PROFILE_SCOPE_USER_PREFIX + userId;
	}

	public int getProfileIdentity() {
		// A missing value and an unparsable one both give 1.
		String v = getPref(getScopedKey(KEY_PROFILE_IDENTITY), "1");
		try {
			return Integer.parseInt(v);
		} catch (Exception e) {
			return 1;
		}
	}

	public int getProfilePurpose() {
		String v = getPref(getScopedKey(KEY_PROFILE_PURPOSE), "1");
		try { return Integer.parseInt(v); } catch (Exception e) { return 1; }
	}

	public int getProfileDifficulty() {
		// A result of -1 stands for no difficulty chosen, and getProfileDifficultyStr turns it
		// into its fallback name.
		String v = getPref(getScopedKey(KEY_PROFILE_DIFFICULTY), "-1");
		try { return Integer.parseInt(v); } catch (Exception e) { return -1; }
	}

	public int getProfileDifficultyExam() {
		String v = getPref(getScopedKey(KEY_PROFILE_DIFFICULTY_EXAM), "-1");
		try { return Integer.parseInt(v); } catch (Exception e) { return -1; }
	}

	public List<Integer> getProfileInterests() {
		List<Integer> result = new ArrayList<Integer>();
		String v = getPref(getScopedKey(KEY_PROFILE_INTERESTS), "");
		if (v != null && !v.trim().isEmpty()) {
			// Entries are comma-separated and each is trimmed, while unparsable entries are
			// dropped, so "3, x,5" reads as [3, 5].
			for (String s : v.split(",")) {
				try { result.add(Integer.parseInt(s.trim())); } catch (Exception e) { }
			}
		}
		return result;
	}

	public boolean isProfileFlag() {
		String v = getPref(getScopedKey(SYS_PROFILE_FLAG), "false");
		return "true".equalsIgnoreCase(v);
	}

	public void setProfileFlag() {
		savePref(getScopedKey(SYS_PROFILE_FLAG), "true");
	}

	public void saveProfile(int identity, int purpose, int difficulty, int difficultyExam, List<Integer> interests) {
		savePref(getScopedKey(KEY_PROFILE_IDENTITY), String.valueOf(identity));
		savePref(getScopedKey(KEY_PROFILE_PURPOSE), String.valueOf(purpose));
		savePref(getScopedKey(KEY_PROFILE_DIFFICULTY), String.valueOf(difficulty));
		savePref(getScopedKey(KEY_PROFILE_DIFFICULTY_EXAM), String.valueOf(difficultyExam));
		StringBuilder sb = new StringBuilder();
		// Joins ids without spaces, and an empty list stores "", which reads back as an empty
		// list.
		for (int i = 0; i < interests.size(); i++) {
			if (i > 0) sb.append(",");
			sb.append(interests.get(i));
		}
		savePref(getScopedKey(KEY_PROFILE_INTERESTS), sb.toString());
		// The profile flag is set only after every field has been written.
		setProfileFlag();
	}

	/**
	 * Leaves any stored exam difficulty as it was.
	 */
	public void saveProfileWithoutExam(int identity, int purpose, int difficulty, List<Integer> interests) {
		savePref(getScopedKey(KEY_PROFILE_IDENTITY), String.valueOf(identity));
		savePref(getScopedKey(KEY_PROFILE_PURPOSE), String.valueOf(purpose));
		savePref(getScopedKey(KEY_PROFILE_DIFFICULTY), String.valueOf(difficulty));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < interests.size(); i++) {
			if (i > 0) sb.append(",");
			sb.append(interests.get(i));
		}
		savePref(getScopedKey(KEY_PROFILE_INTERESTS), sb.toString());
		setProfileFlag();
	}

	public String getProfileDifficultyStr() {
		String[] names = {"入门级", "初阶", "中阶", "中高阶", "高阶"};
		int v;
		// Purpose 0 maps the exam difficulty through the table: exam level 5 gives mapping[5] = 3,
		// which is "中高阶". A missing or out-of-range value gives level 1.
		if (getProfilePurpose() == 0) {
			int examRaw = getProfileDifficultyExam();
			// Maps the exam difficulty onto the five general levels
			int[] mapping = {0, 0, 1, 2, 2, 3, 4, 4};
			if (examRaw >= 0 && examRaw < 8) {
				v = mapping[examRaw];
			} else {
				v = 1;
			}
		} else {
			v = getProfileDifficulty();
		}
		// Any level outside 0 to 4, such as an unset -1, falls back to "初阶".
		return (v >= 0 && v < 5) ? names[v] : "初阶";
	}

	// Copies the old unscoped profile values to the current user's scoped keys once
	public void migrateProfileStorage() {
		synchronized (this) {
			// The flag key is not scoped, so migration runs once per install, not once per user.
			String migrated = getPref(KEY_PROFILE_STORAGE_V2_MIGRATED, "false");
			if ("true".equalsIgnoreCase(migrated)) return;
			User user = UserDataMan.getUserDataMan().getUser();
			// With no logged-in user nothing is copied, yet the flag below is still set, so no
			// later call will copy.
			if (user != null && user.getUserId() > 0) {
				long uid = user.getUserId();
				migrateProfileKey(SYS_PROFILE_FLAG, "false", uid);
				migrateProfileKey(KEY_PROFILE_IDENTITY, "1", uid);
				migrateProfileKey(KEY_PROFILE_PURPOSE, "1", uid);
				migrateProfileKey(KEY_PROFILE_DIFFICULTY, "-1", uid);
				migrateProfileKey(KEY_PROFILE_DIFFICULTY_EXAM, "-1", uid);
				migrateProfileKey(KEY_PROFILE_INTERESTS, "", uid);
			}
			savePref(KEY_PROFILE_STORAGE_V2_MIGRATED, "true");
		}
	}

	public final void migrateProfileKey(String baseKey, String defaultValue, long userId) {
		// A missing old value copies the default, which overwrites anything already stored under
		// the scoped key.
		String v = getPref(baseKey, defaultValue);
		savePref(buildUserScopedKey(baseKey, userId), v);
	}

	public User getUser() {
		// Returns null when no user JSON has been saved.
		String s = getPref(USER_LOGIN_KEY, "");
		if(TextUtils.isEmpty(s)) return null;
		User user = ETMan.getInstance().getGson().fromJson(s, User.class);
		return user;
	}

	public boolean isFirstUser() {
		// Unscoped, and true only after markFirstUser has stored "first".
		return "first".equalsIgnoreCase(getPref(SYS_FIRST_USRE, ""));
	}

	public void markFirstUser(){
		savePref(SYS_FIRST_USRE, "first");
	}
}
