/*
 * Shows a bottom sheet for one looked-up word: the spelling, the UK and US phonetics and the
 * definition are read back from the fragment arguments, while the query, the video, its menu entry
 * and its line sit in fields set by the four-argument constructor and are not kept in the
 * arguments. When the line has English text, that text is shown with the word colored, plus its
 * Chinese text when there is any. Click handlers add or remove either the single word or the
 * episode's highlight words plus this word, then call refreshButtonStates so the labels follow
 * what is stored. Speech uses one lazily created TextToSpeech engine under audio focus; each
 * utterance gets a fresh id, and focus is given up when that utterance ends, fails or stops, when
 * focus is lost, or when the sheet is destroyed.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.AudioFocusManager;
import com.tormevex.base.AudioMgr;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.SpeakDataMan;
import com.zenmeria.erguo.dict.WordQuery;
import com.zenmeria.erguo.expose.EngVideo;
import com.zenmeria.erguo.expose.EngVideoItem;
import com.zenmeria.erguo.expose.EngVideoMenu;
import com.zenmeria.erguo.user.UserDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 词条底部弹窗
 */
public class WordBottomSheet extends BottomSheetDialogFragment {

    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    public static final String KEY_WORD = "word";
    public static final String KEY_UK = "uk";
    public static final String KEY_US = "us";
    public static final String KEY_DEF = "def";

    /**
     * Not saved in the arguments, so these four are null after the system re-creates the sheet
     * through the no-argument constructor.
     */
    public WordQuery wordQuery;
    public EngVideoMenu videoMenu;
    public EngVideoItem videoItem;
    public EngVideo video;

    /** For re-creation by the system, which keeps neither the query nor the video; the sheet then closes. */
    public WordBottomSheet() {
    }

    public WordBottomSheet(WordQuery wordQuery, EngVideoMenu videoMenu, EngVideoItem videoItem, EngVideo video) {
        this.wordQuery = wordQuery;
        this.videoMenu = videoMenu;
        this.videoItem = videoItem;
        this.video = video;
    }

    /**
     * wordQuery must be non-null, because its getters run here. Only the four display strings go
     * into the Bundle; the objects live only in the fields.
     */
    public static WordBottomSheet newInstance(WordQuery wordQuery, EngVideoMenu videoMenu, EngVideoItem videoItem, EngVideo video) {
        WordBottomSheet sheet = new WordBottomSheet(wordQuery, videoMenu, videoItem, video);
        Bundle args = new Bundle();
        args.putString(KEY_WORD, wordQuery.getWord());
        args.putString(KEY_UK, wordQuery.getSpellUK());
        args.putString(KEY_US, wordQuery.getUsSpell());
        args.putString(KEY_DEF, wordQuery.getMean());
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * Bound in onViewCreated; refreshButtonStates and the toggles need them bound first.
     */
    public TextView addVocabButton;
    public TextView addVocabMainButton;
    public TextView addThisEpisodeButton;

    public AudioFocusManager audioFocusManager;
    public TextToSpeech tts;
    /**
     * Id of the utterance now speaking, or null when none is. It is volatile because utterance
     * progress callbacks run off the main thread and clear it.
     */
    public volatile String utteranceId;
    /**
     * Counter behind utteranceId, so the first id is "word_sheet_1", the next "word_sheet_2" and
     * so on.
     */
    public long utteranceSeq;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_word, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // With no arguments the method returns before the buttons are bound, so no listeners are
        // set.
        if (args == null) {
            return;
        }
        // Re-created without its query and video, the sheet has nothing to act on.
        if (wordQuery == null) {
            dismiss();
            return;
        }

        // Bundle.getString with a default also returns "" when a key is stored with a null value,
        // so a query getter that returned null still shows as empty text.
        String word = args.getString(KEY_WORD, "");
        String uk = args.getString(KEY_UK, "");
        String us = args.getString(KEY_US, "");
        String def = args.getString(KEY_DEF, "");

        TextView tvWord = view.findViewById(R.id.tvWord);
        TextView tvPhoneticUk = view.findViewById(R.id.tvPhoneticUk);
        TextView tvPhoneticUs = view.findViewById(R.id.tvPhoneticUs);
        TextView tvDefinition = view.findViewById(R.id.tvDefinition);
        ImageButton btnPlayUk = view.findViewById(R.id.btnPlayUk);
        ImageButton btnPlayUs = view.findViewById(R.id.btnPlayUs);
        LinearLayout layoutSrcBlock = view.findViewById(R.id.layoutSrcBlock);
        TextView tvSrcEn = view.findViewById(R.id.tvSrcEn);
        TextView tvSrcZh = view.findViewById(R.id.tvSrcZh);
        
        addVocabButton = view.findViewById(R.id.btnAddVocab);
        addVocabMainButton = view.findViewById(R.id.btnAddVocabMain);
        addThisEpisodeButton = view.findViewById(R.id.btnAddThisEpisode);

        // 绑定文本
        tvWord.setText(word);
        tvPhoneticUk.setText(uk.isEmpty() ? "" : uk);
        tvPhoneticUs.setText(us.isEmpty() ? "" : us);
        tvDefinition.setText(def);

        // 单句原文展示
        if (videoItem != null && videoItem.getEnText() != null && !videoItem.getEnText().isEmpty()) {
            layoutSrcBlock.setVisibility(View.VISIBLE);
            String enText = videoItem.getEnText();
            SpannableString spannable = new SpannableString(enText);
            String wordDown = word.toLowerCase();
            String textDown = enText.toLowerCase();
            // The match ignores case and takes the first hit, even inside a longer word. For "I
            // Love it" and the word "love", start is 2 and end is 6, so "Love" is colored.
            int start = textDown.indexOf(wordDown);
            if (start >= 0) {
                // The end offset uses the length of the original word, measured over the original
                // text.
                int end = start + word.length();
                spannable.setSpan(
                        new ForegroundColorSpan(0xFF4CEBA8),
                        start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            tvSrcEn.setText(spannable);

            if (videoItem.getCnText() != null && !videoItem.getCnText().isEmpty()) {
                tvSrcZh.setText(videoItem.getCnText());
                tvSrcZh.setVisibility(View.VISIBLE);
            } else {
                tvSrcZh.setVisibility(View.GONE);
            }
        } else {
            layoutSrcBlock.setVisibility(View.GONE);
        }

        // 绑定点击事件
        btnPlayUk.setOnClickListener(new WordSheetFirstClickListener(this));
        btnPlayUs.setOnClickListener(new WordSheetSecondClickListener(this));

        addThisEpisodeButton.setOnClickListener(new WordBottomSheetClickListener(this));

        addVocabMainButton.setOnClickListener(new WordBottomSheetFirstClickListener(this));
        addVocabButton.setOnClickListener(new WordBottomSheetSecondClickListener(this));

        // Sets the initial labels from the stored state. It needs wordQuery and video, both
        // checked or used above.
        refreshButtonStates();
    }

    /**
     * Works on the episode's highlight words plus the current word. With highlights ["apple",
     * "run"] and the word "go", all three are deleted for the user if all three are stored;
     * otherwise all three are inserted.
     */
    public static void toggleEpisodeWords(WordBottomSheet sheet, View v) {
        // A copy, so appending the current word does not grow the episode's own highlight list.
        List<String> words = sheet.video.getHighLightWords() != null
                ? new ArrayList<>(sheet.video.getHighLightWords()) : new ArrayList<>();
        words.add(sheet.wordQuery.getWord());
        // Both the check and the delete are scoped to this user id.
        String userId = UserDataMan.getUserDataMan().getUserId();
        if (WordDataMan.getInstance(sheet.getContext()).hasAllWords(words, userId)) {
            WordDataMan.getInstance(sheet.getContext()).deleteWordsByText(words, userId);
        } else {
            List<WordItem> wordItems = new ArrayList<>();
            for (String w : words) {
                WordQuery wq = SpeakDataMan.getInstance().lookupLocal(w);
                // Words with no local dictionary entry are stored by their text alone, since
                // they still count in hasAllWords above.
                WordItem wordItem = new WordItem();
                // A dictionary hit stores its own spelling, meaning and UK phonetic. A miss stores
                // the raw text, an empty definition and a null phonetic.
                wordItem.word = wq != null ? wq.getWord() : w;
                wordItem.createTime = System.currentTimeMillis();
                wordItem.definition = wq != null ? wq.getMean() : "";
                wordItem.phonetic = wq != null ? wq.getSpellUK() : null;
                wordItem.updateTime = System.currentTimeMillis();
                // Every inserted item records the episode's digest and name as its source, and the
                // sheet's current line.
                wordItem.sourceVideoId = sheet.videoMenu.getDigest();
                wordItem.learnStatus = 0;
                wordItem.sourceTitle = sheet.videoMenu.getName();
                wordItem.videoItem = sheet.videoItem;
                wordItems.add(wordItem);
            }
            WordDataMan.getInstance(sheet.getContext()).insertWords(wordItems);
        }
        // Redraws the labels after the store changes, so the episode button switches between
        // "本节加入" and "本节全部移除".
        sheet.refreshButtonStates();
    }

    public static void onAddVocabMainClicked(WordBottomSheet sheet, View v) {
        sheet.toggleWordInVocab();
    }

    public static void onAddVocabClicked(WordBottomSheet sheet, View v) {
        sheet.toggleWordInVocab();
    }

    public final void refreshButtonStates() {
        // This check is by word text alone, with no user id, and it drives the two single-word
        // buttons.
        if (WordDataMan.getInstance(getContext()).existsWord(wordQuery.getWord())) {
            addVocabButton.setText("✓ 已加入");
            addVocabButton.setTextColor(0xFF4CBA7E);
            addVocabButton.setBackgroundResource(R.drawable.bg_add_vocab_btn);

            addVocabMainButton.setText("移除生词本");
            addVocabMainButton.setTextColor(0xFFFFFFFF);
            addVocabMainButton.setBackgroundResource(R.drawable.bg_btn_dark_outline);

            addThisEpisodeButton.setText("本节全部移除");
            addThisEpisodeButton.setTextColor(0xFFFFFFFF);
            addThisEpisodeButton.setBackgroundResource(R.drawable.bg_btn_dark_outline);
        } else {
            addVocabButton.setText("+ 生词本");
            addVocabButton.setTextColor(0xFF4CBA7E);
            addVocabButton.setBackgroundResource(R.drawable.bg_add_vocab_btn);

            addVocabMainButton.setText("加入生词本");
            addVocabMainButton.setTextColor(0xFFFFFFFF);
            addVocabMainButton.setBackgroundResource(R.drawable.bg_study_btn_green);

            addThisEpisodeButton.setText("本节加入");
            addThisEpisodeButton.setTextColor(0xCCFFFFFF);
            addThisEpisodeButton.setBackgroundResource(R.drawable.bg_btn_dark_outline);
        }

        // Whatever the first branch set on the episode button is replaced here. Its final label
        // depends on whether the highlight words plus the current word are all stored for this
        // user, using the same list built the same way as in toggleEpisodeWords.
        List<String> words = video.getHighLightWords() != null
                ? new ArrayList<>(video.getHighLightWords()) : new ArrayList<>();
        words.add(wordQuery.getWord());
        String userId = UserDataMan.getUserDataMan().getUserId();
        if (WordDataMan.getInstance(getContext()).hasAllWords(words, userId)) {
            addThisEpisodeButton.setText("本节全部移除");
            addThisEpisodeButton.setTextColor(0xFFFFFFFF);
            addThisEpisodeButton.setBackgroundResource(R.drawable.bg_btn_dark_outline);
        } else {
            addThisEpisodeButton.setText("本节加入");
            addThisEpisodeButton.setTextColor(0xCCFFFFFF);
            addThisEpisodeButton.setBackgroundResource(R.drawable.bg_btn_dark_outline);
        }
    }

    /**
     * Acts on the single current word. If it is stored, it is removed by text; if not, a new item
     * is built from the query and the video context and saved with insertAndPush.
     */
    public final void toggleWordInVocab() {
        if (WordDataMan.getInstance(getContext()).existsWord(wordQuery.getWord())) {
            WordDataMan.getInstance(getContext()).removeWordByText(wordQuery.getWord());
        } else {
            WordItem wordItem = new WordItem();
            wordItem.word = wordQuery.getWord();
            wordItem.createTime = System.currentTimeMillis();
            wordItem.definition = wordQuery.getMean();
            wordItem.phonetic = wordQuery.getSpellUK();
            wordItem.updateTime = System.currentTimeMillis();
            wordItem.sourceVideoId = videoMenu.getDigest();
            wordItem.learnStatus = 0;
            wordItem.sourceTitle = videoMenu.getName();
            wordItem.videoItem = videoItem;
            WordDataMan.getInstance(getContext()).insertAndPush(wordItem);
        }
        // Redraws after either branch, so the single-word buttons flip between the add and remove
        // labels.
        refreshButtonStates();
    }

    public static void onUkSpeakClick(WordBottomSheet sheet, View v) {
        sheet.playAudio(sheet.wordQuery.getUkSpeakUrl());
    }

    public static void onUsSpeakClick(WordBottomSheet sheet, View v) {
        sheet.playAudio(sheet.wordQuery.getUsSpeakUrl());
    }

    /**
     * The success and failure callbacks are empty, so playback finishes without any change to the
     * sheet.
     */
    private void playAudio(String url) {
        AudioMgr.play(url, new AudioMgr.SuccessListener() {
            @Override
            public void onSuccess() {}

            @Override
            public void onFailure() {}
        });
    }

    /**
     * The first call only creates the engine, which starts up asynchronously, and returns without
     * speaking; the text and pronunciation go to the init listener. Later calls set the locale and
     * speak at once. "en-GB" picks Locale.UK, and any other value, null included, picks Locale.US.
     */
    public final void ensureTtsAndSpeak(String text, String pronunciation) {
        if (tts == null) {
            tts = new TextToSpeech(getContext(), new WordBottomSheetInitListener(this, text, pronunciation));
            return;
        }

        Locale locale = "en-GB".equals(pronunciation) ? Locale.UK : Locale.US;
        tts.setLanguage(locale);
        initTtsListener();
        speak(text);
    }

    /**
     * Repeats the locale, listener and speak steps of ensureTtsAndSpeak once the engine reports
     * SUCCESS. Any other status speaks nothing and leaves tts non-null.
     */
    public static void onTtsInitialized(WordBottomSheet sheet, String text, String pronunciation, int status) {
        if (status == TextToSpeech.SUCCESS) {
            Locale locale = "en-GB".equals(pronunciation) ? Locale.UK : Locale.US;
            sheet.tts.setLanguage(locale);
            sheet.initTtsListener();
            sheet.speak(text);
        }
    }

    private void initTtsListener() {
        if (tts == null) {
            return;
        }
        tts.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
        );
        // Done, error and stop all go to finishUtterance, so each way an utterance ends gives
        // focus back if that utterance is still the current one.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {}

            @Override
            public void onDone(String id) {
                finishUtterance(id);
            }

            @Override
            public void onError(String id) {
                finishUtterance(id);
            }

            @Override
            public void onStop(String id, boolean interrupted) {
                finishUtterance(id);
            }
        });
    }

    public final void speak(String text) {
        // Nothing is spoken when there is no engine or focus is refused, so no id is issued.
        if (tts == null || !requestAudioFocus()) {
            return;
        }
        utteranceId = "word_sheet_" + (++utteranceSeq);
        // QUEUE_FLUSH drops an utterance still playing. Its later stop callback carries the old
        // id, which no longer matches utteranceId, so it does not release the focus the new
        // utterance holds.
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        // On an immediate ERROR no progress callback would arrive, so focus is released here.
        if (result == TextToSpeech.ERROR) {
            finishUtterance(utteranceId);
        }
    }

    private boolean requestAudioFocus() {
        Context context = getContext();
        // A detached fragment has no context, so speaking is refused.
        if (context == null) {
            return false;
        }
        // The manager and its loss listener are created once and reused for every utterance.
        if (audioFocusManager == null) {
            audioFocusManager = new AudioFocusManager(context);
            // 失去音频焦点时停止朗读
            audioFocusManager.setFocusChangeListener(new WordBottomSheetFocusListener(this));
        }
        return audioFocusManager.requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void onDialogButtonClicked(WordBottomSheet sheet, int focusChange) {
        // Focus gains and any value that is not a loss are ignored. All three kinds of loss stop
        // the speech.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS
                && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            return;
        }
        // The id is cleared before stopping, so the stop callback no longer matches and the
        // explicit null call below releases focus only once.
        sheet.utteranceId = null;
        if (sheet.tts != null) {
            sheet.tts.stop();
        }
        sheet.finishUtterance(null);
    }

    private void finishUtterance(String id) {
        // A null id forces the release. A non-null id releases only if it is still the current
        // utterance, so callbacks from older, flushed utterances are ignored.
        if (id == null || id.equals(utteranceId)) {
            utteranceId = null;
            if (audioFocusManager != null) {
                audioFocusManager.abandonFocus();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops and shuts down the engine. It is set to null so a later speak returns early, and
        // focus is then released unconditionally.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        tts = null;
        finishUtterance(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 底部弹窗容器背景设为透明
        if (getDialog() != null) {
            // Looks up the sheet container by the Material library's own id and clears its
            // background, so only the inflated layout's background shows.
            View bottomSheetView = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheetView != null) {
                bottomSheetView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
