/*
 * Shows one word in a bottom-sheet dialog with its phonetics and definition, plays its
 * pronunciation, and adds it to or removes it from the word book. newInstance packs a WordQuery
 * and source info into the arguments Bundle, and onViewCreated reads them back into fields, fills
 * the views and wires the speak, add and close buttons. Playback hands the audio URL to AudioMgr
 * when there is one; otherwise, or when that call throws, it uses a lazily created TextToSpeech
 * engine. Audio focus is requested before each utterance and abandoned when the finishing
 * utterance's id matches utteranceId, when focus is lost, when speak returns ERROR, or when the
 * view is destroyed.
 */
package com.zenmeria.erguo;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.AudioFocusManager;
import com.zenmeria.erguo.db.WordDataMan;
import com.zenmeria.erguo.db.WordItem;
import com.zenmeria.erguo.dict.AudioMgr;
import com.zenmeria.erguo.dict.WordQuery;

import java.util.Locale;

/**
 * 轻量读词弹窗。
 */
public class ReadWordSheet extends BottomSheetDialogFragment {

    /**
     * Keys of the arguments Bundle; newInstance writes them and onViewCreated reads them, so both
     * sides must use the same constants.
     */
    public static final String KEY_WORD = "word";
    public static final String KEY_UK = "uk";
    public static final String KEY_US = "us";
    public static final String KEY_MEAN = "mean";
    public static final String KEY_SPEAK = "speak";
    public static final String KEY_FROM = "from";
    public static final String KEY_FROM_ID = "fromId";

    /**
     * Fields start as empty strings so the views and word book calls see "" rather than null when
     * the arguments are absent.
     */
    public String word = "";
    public String phoneticUk = "";
    public String phoneticUs = "";
    public String definition = "";
    public String speakAudio = "";
    public String sourceTitle = "";
    public String sourceVideoId = "";

    public TextToSpeech tts;
    public AudioFocusManager audioFocus;
    /**
     * Id of the utterance that currently owns audio focus; it is written from the TTS progress and
     * focus callbacks as well as from the click path, hence volatile.
     */
    public volatile String utteranceId;
    /**
     * Incremented once per speak so each utterance gets a distinct id, e.g. read_word_1 then
     * read_word_2, letting a late callback for an older id be told apart from the current one.
     */
    public long utteranceSeq;
    public TextView addButton;

    /**
     * Null strings from the query become "" via orEmpty; with a null query the word keys are left
     * out and onViewCreated falls back to its "" defaults.
     */
    public static ReadWordSheet newInstance(WordQuery query, String sourceTitle, String sourceVideoId) {
        ReadWordSheet sheet = new ReadWordSheet();
        Bundle args = new Bundle();
        if (query != null) {
            args.putString(KEY_WORD, orEmpty(query.getWord()));
            args.putString(KEY_UK, orEmpty(query.getSpellUK()));
            args.putString(KEY_US, orEmpty(query.getUsSpell()));
            args.putString(KEY_MEAN, orEmpty(query.getMean()));
            args.putString(KEY_SPEAK, orEmpty(query.getUsSpeakUrl()));
        }
        args.putString(KEY_FROM, sourceTitle == null ? "" : sourceTitle);
        args.putString(KEY_FROM_ID, sourceVideoId == null ? "" : sourceVideoId);
        sheet.setArguments(args);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_read_word, container, false);
    }

    /**
     * Stops and shuts down the engine and nulls it, so a later speakWithTts builds a fresh one;
     * focus is released with a null id, which abandons it regardless of the current utterance, and
     * any exception is swallowed so teardown never throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
            releaseAudioFocus(null);
        } catch (Throwable e) {
        }
    }

    /**
     * Clears the background of the sheet container and forces it expanded so the whole card shows
     * without dragging; either lookup failing just leaves the default look.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.setBackgroundResource(android.R.color.transparent);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            word = args.getString(KEY_WORD, "");
            phoneticUk = args.getString(KEY_UK, "");
            phoneticUs = args.getString(KEY_US, "");
            definition = args.getString(KEY_MEAN, "");
            speakAudio = args.getString(KEY_SPEAK, "");
            sourceTitle = args.getString(KEY_FROM, "");
            sourceVideoId = args.getString(KEY_FROM_ID, "");
        }

        TextView wordView = view.findViewById(R.id.rw_word);
        TextView phoneticView = view.findViewById(R.id.rw_phonetic);
        TextView meanView = view.findViewById(R.id.rw_mean);
        addButton = view.findViewById(R.id.rw_add);

        FontHelper.applyFont(wordView);
        wordView.setText(word);

        // Builds the phonetic line from whichever parts exist, joining two parts with three
        // spaces, e.g. UK "/a/" and US "/b/" give "英 /a/   美 /b/"; with neither, the view is
        // hidden instead.
        StringBuilder ph = new StringBuilder();
        if (!TextUtils.isEmpty(phoneticUk)) {
            ph.append("英 ").append(phoneticUk);
        }
        if (!TextUtils.isEmpty(phoneticUs)) {
            if (ph.length() > 0) {
                ph.append("   ");
            }
            ph.append("美 ").append(phoneticUs);
        }
        if (ph.length() == 0) {
            phoneticView.setVisibility(View.GONE);
        } else {
            phoneticView.setText(ph.toString());
        }

        meanView.setText(TextUtils.isEmpty(definition) ? "暂无释义" : definition);

        view.findViewById(R.id.rw_speak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWordbook();
            }
        });
        view.findViewById(R.id.rw_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after addButton is assigned so the label matches the current word book state on
        // first display.
        updateAddButton();
    }

    /**
     * A non-empty audio URL goes to AudioMgr and the method returns; the listener's onFailure does
     * nothing, so only an exception thrown by play itself reaches the TTS fallback.
     */
    public final void playAudio() {
        if (!TextUtils.isEmpty(speakAudio)) {
            try {
                AudioMgr.play(speakAudio, new AudioMgr.SuccessListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                return;
            } catch (Throwable e) {
                // TTS 兜底
            }
        }
        speakWithTts();
    }

    /**
     * The first call creates the engine with the application context and returns at once; speaking
     * then happens in onInit after a SUCCESS status. The null check there covers onDestroyView
     * having shut the engine down before init finished. Later calls reuse the engine directly.
     */
    public final void speakWithTts() {
        if (TextUtils.isEmpty(word) || getContext() == null) {
            return;
        }
        try {
            if (tts == null) {
                tts = new TextToSpeech(getContext().getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS && tts != null) {
                            tts.setLanguage(Locale.US);
                            setupTtsListeners();
                            speak();
                        }
                    }
                });
                return;
            }
            tts.setLanguage(Locale.US);
            setupTtsListeners();
            speak();
        } catch (Throwable e) {
        }
    }

    /**
     * Speaks only after focus is granted. The new id is stored before speak so its callbacks
     * match, and QUEUE_FLUSH drops earlier speech so repeated taps restart the word; on ERROR the
     * focus for that id is released at once.
     */
    public final void speak() {
        if (tts == null || !requestAudioFocus()) {
            return;
        }
        utteranceId = "read_word_" + (++utteranceSeq);
        int ret = tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        if (ret == TextToSpeech.ERROR) {
            releaseAudioFocus(utteranceId);
        }
    }

    /**
     * Enabled state and alpha are reset on every call, and the selected flag mirrors word book
     * membership.
     */
    public final void updateAddButton() {
        if (addButton == null) {
            return;
        }
        boolean contains = isInWordbook();
        addButton.setText(contains ? "移出生词本" : "收进生词本");
        addButton.setEnabled(true);
        addButton.setAlpha(1.0f);
        addButton.setSelected(contains);
    }

    /**
     * Membership decides between removing and inserting. A new item prefers the UK phonetic and
     * falls back to US, starts with learnStatus 0 and stamps both times with now; any exception
     * shows the failure toast, and the button is refreshed after each success.
     */
    public final void toggleWordbook() {
        if (TextUtils.isEmpty(word) || getContext() == null) {
            return;
        }
        try {
            if (isInWordbook()) {
                WordDataMan.getInstance(getContext()).removeWordByText(word);
                showToast("已移出生词本");
                updateAddButton();
                return;
            }

            WordItem item = new WordItem();
            item.word = word;
            item.phonetic = TextUtils.isEmpty(phoneticUk) ? phoneticUs : phoneticUk;
            item.definition = definition;
            item.sourceVideoId = sourceVideoId;
            item.sourceTitle = sourceTitle;
            item.learnStatus = 0;
            item.createTime = System.currentTimeMillis();
            item.updateTime = System.currentTimeMillis();
            WordDataMan.getInstance(getContext()).insertAndPush(item);
            showToast("已加入生词本");
            updateAddButton();
        } catch (Throwable e) {
            showToast("操作失败");
        }
    }

    /**
     * Any exception during the lookup, including a missing context, counts as not in the word
     * book.
     */
    public final boolean isInWordbook() {
        try {
            return WordDataMan.getInstance(getContext()).findWordByText(word) != null;
        } catch (Throwable e) {
            return false;
        }
    }

    private void showToast(String msg) {
        if (getContext() == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The manager and its loss listener are created once and reused; only
     * AUDIOFOCUS_REQUEST_GRANTED returns true, so a refused request keeps speak silent.
     */
    public final boolean requestAudioFocus() {
        if (getContext() == null) {
            return false;
        }
        if (audioFocus == null) {
            audioFocus = new AudioFocusManager(getContext());
            // 失去音频焦点时停止朗读
            audioFocus.setFocusChangeListener(new ReadWordAudioFocusListener(this));
        }
        return audioFocus.requestFocus(2, 1) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Called with the sheet from its focus listener; gains are ignored. utteranceId is cleared
     * before tts.stop() so the resulting onStop callback cannot match it, and the explicit null
     * release then abandons focus once.
     */
    public static void onFocusChange(ReadWordSheet sheet, int focusChange) {
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS
                && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                && focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            return;
        }
        sheet.utteranceId = null;
        if (sheet.tts != null) {
            sheet.tts.stop();
        }
        sheet.releaseAudioFocus(null);
    }

    /**
     * Called on every speak path, so the attributes and progress listener are set again each time;
     * every end callback releases focus by its own id.
     */
    public final void setupTtsListeners() {
        if (tts == null) {
            return;
        }
        tts.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onDone(String id) {
                releaseAudioFocus(id);
            }

            @Override
            public void onError(String id) {
                releaseAudioFocus(id);
            }

            @Override
            public void onStop(String id, boolean interrupted) {
                releaseAudioFocus(id);
            }
        });
    }

    /**
     * A null id always releases; any other id releases only if it is current. E.g. when
     * read_word_2 flushes read_word_1, onStop("read_word_1") does not match "read_word_2" and
     * focus is kept.
     */
    public final void releaseAudioFocus(String id) {
        if (id == null || id.equals(utteranceId)) {
            utteranceId = null;
            if (audioFocus != null) {
                audioFocus.abandonFocus();
            }
        }
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
