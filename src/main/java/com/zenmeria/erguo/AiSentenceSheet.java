/*
 * Shows a bottom-sheet dialog that explains one sentence using a remote AI service, with two tabs:
 * an analysis tab built from cards, and a breakdown tab that colours each sentence part by its
 * grammatical role. newInstance stores the sentence and its translation as fragment arguments, and
 * onViewCreated reads them back before binding views, filling the header, wiring tabs and starting
 * the analysis request. Both requests go through requestAnalysis, which parses the reply into a
 * JSONObject and passes it to a Callback, or reports an error. The breakdown request is sent at
 * most once at a time, guarded by breakdownRequested. The card helpers build every view in code
 * and take sizes in dp, converted by dpToPx.
 */
package com.zenmeria.erguo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tormevex.base.http.HttpModuleHandleListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiSentenceSheet extends BottomSheetDialogFragment {

    public TextView sentenceView;
    public TextView translationView;
    public LinearLayout analysisContainer;
    public TextView breakdownTranslationView;
    public TextView breakdownResultView;
    public TextView analysisTab, breakdownTab;
    public TextView closeButton;
    /**
     * True while a breakdown request is in flight or has succeeded; only the breakdown error path
     * resets it, so a failed load can be retried by reopening the tab.
     */
    public boolean breakdownRequested = false;
    public String sentence = "";
    public String translation = "";
    public LinearLayout analysisPanel, breakdownPanel;
    public TextView breakdownButton;
    public LinearLayout legendLayout;
    /**
     * Bundle keys for the two arguments; onViewCreated reads the same keys back.
     */
    public static final String ARG_SENTENCE = "en";
    public static final String ARG_TRANSLATION = "cn";

    /**
     * Replaces null inputs with empty strings so later isEmpty checks on sentence and translation
     * cannot hit null; fragment arguments are kept by the framework when the fragment is
     * recreated.
     */
    public static AiSentenceSheet newInstance(String sentence, String translation) {
        AiSentenceSheet sheet = new AiSentenceSheet();
        Bundle args = new Bundle();
        args.putString(ARG_SENTENCE, sentence != null ? sentence : "");
        args.putString(ARG_TRANSLATION, translation != null ? translation : "");
        sheet.setArguments(args);
        return sheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ai_sentence, container, false);
    }

    /**
     * Runs once the dialog exists, so the Material container view can be found. Its background is
     * cleared so only the inflated layout's own background shows. The peek height is set to 85% of
     * the screen height (2400 px gives 2040 px), and the sheet is then forced fully expanded.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            View view = getDialog().findViewById(R.id.design_bottom_sheet);
            if (view != null) {
                view.setBackgroundColor(Color.TRANSPARENT);
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(view);
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                behavior.setPeekHeight((int) (screenHeight * 0.85f));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }

    /**
     * The order matters: arguments are read first because showSentenceHeader and loadAnalysis use
     * them, and views must be bound before any method touches them. The analysis tab is shown by
     * default and its request starts at once, while the breakdown waits until its tab is chosen.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            sentence = getArguments().getString(ARG_SENTENCE, "");
            translation = getArguments().getString(ARG_TRANSLATION, "");
        }

        bindViews(view);
        showSentenceHeader();
        bindListeners();
        showTab(0);
        loadAnalysis();
    }

    /**
     * Every view id must exist in dialog_ai_sentence, or later calls on these fields throw a
     * NullPointerException.
     */
    private void bindViews(View view) {
        sentenceView = view.findViewById(R.id.tvOriginalSentence);
        translationView = view.findViewById(R.id.tvTranslation);
        analysisContainer = view.findViewById(R.id.layoutAnalysisContent);
        analysisPanel = view.findViewById(R.id.panelAnalysis);
        breakdownPanel = view.findViewById(R.id.panelBreakdown);
        breakdownTranslationView = view.findViewById(R.id.tvTranslationBreakdown);
        breakdownButton = view.findViewById(R.id.btnAiBreakdown);
        breakdownResultView = view.findViewById(R.id.tvBreakdownResult);
        legendLayout = view.findViewById(R.id.layoutLegend);
        analysisTab = view.findViewById(R.id.tabAnalysis);
        breakdownTab = view.findViewById(R.id.tabBreakdown);
        closeButton = view.findViewById(R.id.btnClose);
    }

    /**
     * The translation line shows an "analyzing" placeholder until the analysis reply replaces it.
     * The breakdown tab shows the passed-in translation, or a loading placeholder when none was
     * given.
     */
    private void showSentenceHeader() {
        sentenceView.setText(sentence);
        translationView.setText("AI 分析中...");
        breakdownTranslationView.setText(translation.isEmpty() ? "加载中..." : translation);
    }

    /**
     * The manual breakdown button is hidden from the start; the breakdown instead loads when its
     * tab is selected.
     */
    private void bindListeners() {
        closeButton.setOnClickListener(new AiSentenceSheetClickListener(this));
        analysisTab.setOnClickListener(new AiSentenceSheetTapListener(this));
        breakdownTab.setOnClickListener(new AiSentenceClickListener(this));
        breakdownButton.setVisibility(View.GONE);
        breakdownButton.setOnClickListener(new AiSentenceClickListener2(this));
    }

    /**
     * The static click entry points receive the sheet explicitly instead of being instance
     * methods.
     */
    public static void onSheetButtonClick(AiSentenceSheet sheet, View v) {
        sheet.dismiss();
    }

    public static void showAnalysisTab(AiSentenceSheet sheet, View v) {
        sheet.showTab(0);
    }

    /**
     * Switches the panel first and then starts the request, so the loading text appears inside a
     * visible panel; repeated taps are absorbed by the guard in startBreakdown.
     */
    public static void showBreakdownTab(AiSentenceSheet sheet, View v) {
        sheet.showTab(1);
        sheet.startBreakdown();
    }

    public static void onBreakdownClick(AiSentenceSheet sheet, View v) {
        sheet.startBreakdown();
    }

    /**
     * Any index other than 0 selects the breakdown tab. The active tab gets green text and the
     * bottom indicator drawable, and the inactive tab gets translucent white text on a transparent
     * background.
     */
    public void showTab(int index) {
        if (index == 0) {
            analysisPanel.setVisibility(View.VISIBLE);
            breakdownPanel.setVisibility(View.GONE);
            analysisTab.setTextColor(0xFF4CBA7E);
            analysisTab.setBackgroundResource(R.drawable.bg_tab_indicator_bottom);
            breakdownTab.setTextColor(0x55FFFFFF);
            breakdownTab.setBackgroundColor(Color.TRANSPARENT);
        } else {
            analysisPanel.setVisibility(View.GONE);
            breakdownPanel.setVisibility(View.VISIBLE);
            breakdownTab.setTextColor(0xFF4CBA7E);
            breakdownTab.setBackgroundResource(R.drawable.bg_tab_indicator_bottom);
            analysisTab.setTextColor(0x55FFFFFF);
            analysisTab.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Returning early while the flag is set prevents a second request when the tab is tapped again
     * during or after a load.
     */
    private void startBreakdown() {
        if (breakdownRequested) return;
        breakdownRequested = true;
        breakdownResultView.setVisibility(View.VISIBLE);
        breakdownResultView.setText("加载中...");
        loadBreakdown();
    }

    /**
     * The container is cleared here and again on success, so a reply never stacks onto views left
     * from earlier content. Each section header is added only when its data is non-empty, and a
     * malformed array entry is skipped on its own without dropping the rest.
     */
    private void loadAnalysis() {
        analysisContainer.removeAllViews();
        requestAnalysis("analysis", new Callback() {
            @Override public void onSuccess(JSONObject data) {
                String aiTranslation = data.optString("translation", "");
                // Prefers the AI translation, then the translation passed in, then a "no
                // translation" message.
                translationView.setText(aiTranslation.isEmpty() ? (translation.isEmpty() ? "暂无翻译" : translation) : aiTranslation);
                analysisContainer.removeAllViews();

                String sentenceAnalysis = data.optString("sentence_analysis", "");
                if (!sentenceAnalysis.isEmpty()) {
                    addSectionHeader(analysisContainer, "📖 句子解析");
                    addSentenceBlock(analysisContainer, sentenceAnalysis);
                }

                JSONArray words = data.optJSONArray("words");
                if (words != null && words.length() > 0) {
                    addSectionHeader(analysisContainer, "📝 重点单词");
                    for (int i = 0; i < words.length(); i++) {
                        try {
                            addWordCard(analysisContainer, words.getJSONObject(i));
                        } catch (JSONException ignored) {}
                    }
                }

                JSONArray grammar = data.optJSONArray("grammar");
                if (grammar != null && grammar.length() > 0) {
                    addSectionHeader(analysisContainer, "🔍 语法解析");
                    for (int i = 0; i < grammar.length(); i++) {
                        try {
                            JSONObject item = grammar.getJSONObject(i);
                            addGrammarCard(analysisContainer, item.optString("point"), item.optString("analysis"), item.optString("example"));
                        } catch (JSONException ignored) {}
                    }
                }

                JSONArray extensions = data.optJSONArray("extensions");
                if (extensions != null && extensions.length() > 0) {
                    addSectionHeader(analysisContainer, "💡 扩展学习");
                    for (int i = 0; i < extensions.length(); i++) {
                        try {
                            JSONObject item = extensions.getJSONObject(i);
                            addExtensionCard(analysisContainer, item.optString("type"), item.optString("content"), item.optString("tip"));
                        } catch (JSONException ignored) {}
                    }
                }
            }
            // Only the translation line reports the failure; the analysis container stays empty.
            @Override public void onError() {
                translationView.setText("解析失败，请重试");
            }
        });
    }

    /**
     * On success the legend is shown and the parts are joined with single spaces. Each part's span
     * is then placed at a running cursor that mirrors that joining.
     */
    private void loadBreakdown() {
        requestAnalysis("breakdown", new Callback() {
            @Override public void onSuccess(JSONObject data) {
                breakdownButton.setVisibility(View.GONE);
                legendLayout.setVisibility(View.VISIBLE);
                breakdownResultView.setVisibility(View.VISIBLE);

                JSONArray parts = data.optJSONArray("parts");
                // With no parts, the plain sentence is shown without any colouring.
                if (parts == null || parts.length() == 0) {
                    breakdownResultView.setText(sentence);
                    return;
                }

                StringBuilder reconstructed = new StringBuilder();
                for (int i = 0; i < parts.length(); i++) {
                    try {
                        if (i > 0) reconstructed.append(" ");
                        reconstructed.append(parts.getJSONObject(i).optString("text"));
                    } catch (JSONException ignored) {}
                }
                SpannableString spannable = new SpannableString(reconstructed.toString());
                int cursor = 0;
                for (int i = 0; i < parts.length(); i++) {
                    try {
                        JSONObject part = parts.getJSONObject(i);
                        String text = part.optString("text");
                        String type = part.optString("type", "other");
                        int end = cursor + text.length();
                        // Keeps a span from reaching past the joined text, which setSpan would
                        // reject with an exception.
                        if (end <= spannable.length()) {
                            spannable.setSpan(new ForegroundColorSpan(getForegroundColor(type)), cursor, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new BackgroundColorSpan(getBackgroundColor(type)), cursor, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        cursor = end + (i < parts.length() - 1 ? 1 : 0);
                    } catch (JSONException ignored) {}
                }
                breakdownResultView.setText(spannable);
            }
            // Clears the guard so the next tab selection sends a new request, and reports the
            // failure both inline and as a toast.
            @Override public void onError() {
                breakdownRequested = false;
                breakdownResultView.setVisibility(View.VISIBLE);
                breakdownResultView.setText("拆解加载失败，请重新进入");
                showErrorToast("拆解失败，请重试");
            }
        });
    }

    /**
     * Sends the sentence with a mode string ("analysis" or "breakdown") and turns both listener
     * methods into a Callback outcome. The isAdded checks drop replies that arrive after the
     * fragment is detached, because the callbacks touch its views and requireContext.
     */
    private void requestAnalysis(String mode, Callback callback) {
        CiGuoDataMan.getInstance().queryLineExplanation(sentence, mode, new HttpModuleHandleListener() {
            @Override public void onEvent(Object tag, String msg) {
                if (!isAdded()) return;
                callback.onError();
            }
            @Override public void onResult(Object tag, Object data) {
                if (!isAdded()) return;
                // The reply is turned into text with String.valueOf and parsed as JSON. The try
                // also wraps onSuccess, so an exception thrown while rendering is reported through
                // onError as well, not only a parse failure.
                if (data == null) { callback.onError(); return; }
                try {
                    callback.onSuccess(new JSONObject(String.valueOf(data)));
                } catch (Exception e) {
                    callback.onError();
                }
            }
        });
    }

    /**
     * Exactly one of these methods is called per request, and only while the fragment is attached.
     */
    public interface Callback {
        void onSuccess(JSONObject data);
        void onError();
    }

    /**
     * Adds a bold green section title with 12 dp above and 6 dp below, directly into the given
     * container.
     */
    public void addSectionHeader(LinearLayout container, String title) {
        TextView header = new TextView(requireContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpToPx(12);
        lp.bottomMargin = dpToPx(6);
        header.setLayoutParams(lp);
        header.setText(title);
        header.setTextColor(0xFF4CBA7E);
        header.setTextSize(12);
        header.setTypeface(null, android.graphics.Typeface.BOLD);
        container.addView(header);
    }

    /**
     * Passing 0 to createCard gives the default 10 dp top padding. The sentence text uses 1.7 line
     * spacing for readability in a long block.
     */
    public void addSentenceBlock(LinearLayout container, String text) {
        LinearLayout card = createCard(container, 0);
        TextView tv = new TextView(requireContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setText(text);
        tv.setTextSize(12.5f);
        tv.setTextColor(0xCCFFFFFF);
        tv.setLineSpacing(0, 1.7f);
        card.addView(tv);
        container.addView(card);
    }

    /**
     * Missing keys give empty strings through optString, and each empty field is simply left out.
     * The header row shows the word, then the phonetic and part of speech when present. A 1 px
     * divider follows, and then the labelled subsections.
     */
    public void addWordCard(LinearLayout container, JSONObject word) {
        String w = word.optString("word");
        String ph = word.optString("phonetic");
        String pos = word.optString("pos");
        String meaning = word.optString("meaning");
        String root = word.optString("root");
        String collocation = word.optString("collocation");
        String synonym = word.optString("synonym");
        String memory = word.optString("memory_tip");

        LinearLayout card = createCard(container, dpToPx(10));

        LinearLayout header = new LinearLayout(requireContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvWord = new TextView(requireContext());
        tvWord.setText(w);
        tvWord.setTextColor(0xFF4CEBA8);
        tvWord.setTextSize(14);
        tvWord.setTypeface(null, android.graphics.Typeface.BOLD);
        tvWord.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        header.addView(tvWord);

        if (!ph.isEmpty()) {
            TextView tvPh = new TextView(requireContext());
            tvPh.setText("  " + ph);
            tvPh.setTextColor(0x88FFFFFF);
            tvPh.setTextSize(11);
            tvPh.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            header.addView(tvPh);
        }

        if (!pos.isEmpty()) {
            TextView tvPos = new TextView(requireContext());
            LinearLayout.LayoutParams posLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            posLp.leftMargin = dpToPx(8);
            tvPos.setLayoutParams(posLp);
            tvPos.setText(pos);
            tvPos.setTextColor(0xFFFFC850);
            tvPos.setTextSize(10);
            header.addView(tvPos);
        }
        card.addView(header);

        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.topMargin = dpToPx(7);
        line.bottomMargin = dpToPx(5);
        View divider = new View(requireContext());
        divider.setLayoutParams(line);
        divider.setBackgroundColor(0x18FFFFFF);
        card.addView(divider);

        // Only the meaning gets no top margin. The other rows keep their 4 dp even when the
        // meaning is absent, so the first visible row can start 4 dp lower.
        if (!meaning.isEmpty()) addSubsectionText(card, "释义", meaning, 0);
        if (!root.isEmpty()) addSubsectionText(card, "词根", root, dpToPx(4));
        if (!collocation.isEmpty()) addSubsectionText(card, "搭配", collocation, dpToPx(4));
        if (!synonym.isEmpty()) addSubsectionText(card, "近义", synonym, dpToPx(4));
        if (!memory.isEmpty()) addSubsectionText(card, "记忆", memory, dpToPx(4));
        container.addView(card);
    }

    /**
     * The title is added even when point is empty; only the analysis and example rows depend on
     * their text.
     */
    public void addGrammarCard(LinearLayout container, String point, String analysis, String example) {
        LinearLayout card = createCard(container, dpToPx(10));
        TextView title = new TextView(requireContext());
        title.setText(point);
        title.setTextColor(0xFF90B8FF);
        title.setTextSize(13);
        title.setTypeface(null, android.graphics.Typeface.BOLD);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dpToPx(6);
        title.setLayoutParams(lp);
        card.addView(title);

        if (!analysis.isEmpty()) addSubsectionText(card, "解析", analysis, 0);
        if (!example.isEmpty()) addSubsectionText(card, "例句", example, dpToPx(4));
        container.addView(card);
    }

    // A row with a dot marker and "label：content" text, the label in bold white
    public void addBulletItem(LinearLayout container, String label, String content) {
        LinearLayout row = new LinearLayout(requireContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dpToPx(8);
        row.setLayoutParams(lp);
        row.setOrientation(LinearLayout.HORIZONTAL);

        View dot = new View(requireContext());
        LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dpToPx(6), dpToPx(6));
        dotLp.topMargin = dpToPx(5);
        dotLp.rightMargin = dpToPx(8);
        dot.setLayoutParams(dotLp);
        dot.setBackgroundResource(R.drawable.bg_ph_btn);

        TextView tv = new TextView(requireContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        tv.setTextSize(12);
        tv.setLineSpacing(0, 1.6f);
        // labelEnd counts the label plus the full-width colon. For a two-character label it is 3,
        // so characters 0 to 3 are bold white and the rest are dim.
        String full = label + "：" + content;
        SpannableString spannable = new SpannableString(full);
        int labelEnd = label.length() + 1;
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, labelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(0xAAFFFFFF), labelEnd, full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannable);
        row.addView(dot);
        row.addView(tv);
        container.addView(row);
    }

    /**
     * The type badge and tip row appear only when non-empty. The content row is passed a null
     * label, so addSubsectionText shows it without a tag.
     */
    public void addExtensionCard(LinearLayout container, String type, String content, String tip) {
        LinearLayout card = createCard(container, dpToPx(10));
        if (!type.isEmpty()) {
            TextView typeView = new TextView(requireContext());
            typeView.setText(type);
            typeView.setTextColor(0xFFFFC850);
            typeView.setTextSize(11);
            typeView.setTypeface(null, android.graphics.Typeface.BOLD);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dpToPx(4);
            typeView.setLayoutParams(lp);
            card.addView(typeView);
        }
        if (!content.isEmpty()) addSubsectionText(card, null, content, 0);
        if (!tip.isEmpty()) addSubsectionText(card, "提示", tip, dpToPx(5));
        container.addView(card);
    }

    /**
     * A null or empty label skips the tag view. The content view has zero width and weight 1, so
     * it takes the remaining row width and wraps beside the tag, not below it.
     */
    public void addSubsectionText(LinearLayout card, String label, String content, int topMargin) {
        LinearLayout row = new LinearLayout(requireContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        row.setLayoutParams(lp);

        if (label != null && !label.isEmpty()) {
            TextView tag = new TextView(requireContext());
            tag.setText(label + "  ");
            tag.setTextColor(0x884CEBA8);
            tag.setTextSize(11);
            tag.setTypeface(null, android.graphics.Typeface.BOLD);
            tag.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.addView(tag);
        }

        TextView tv = new TextView(requireContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        tv.setText(content);
        tv.setTextColor(0xCCFFFFFF);
        tv.setTextSize(12);
        tv.setLineSpacing(0, 1.55f);
        row.addView(tv);
        card.addView(row);
    }

    /**
     * The value passed as marginTop becomes the card's top padding, and 0 or less falls back to 10
     * dp. The card is returned without being added, so callers fill it and then add it themselves.
     */
    public LinearLayout createCard(LinearLayout parent, int marginTop) {
        LinearLayout card = new LinearLayout(requireContext());
        card.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = dpToPx(8);
        card.setLayoutParams(lp);
        card.setBackgroundResource(R.drawable.bg_ai_card);
        int padH = dpToPx(12);
        int padV = marginTop <= 0 ? dpToPx(10) : marginTop;
        card.setPadding(padH, padV, padH, dpToPx(10));
        return card;
    }

    /**
     * Subject and predicate share a colour. Any other type, including the "other" default from
     * loadBreakdown, gets dim white text.
     */
    public int getForegroundColor(String type) {
        switch (type) {
            case "subject": return 0xFF4CEBA8;
            case "predicate": return 0xFF4CEBA8;
            case "object_clause": return 0xFF90B8FF;
            case "adverbial_clause": return 0xFFFF9090;
            case "prep_phrase": return 0xFFFFC850;
            default: return 0xCCFFFFFF;
        }
    }

    /**
     * Uses the same RGB values as getForegroundColor with alpha 0x1A (about 10%), giving a faint
     * tint behind each part; unknown types get no background.
     */
    public int getBackgroundColor(String type) {
        switch (type) {
            case "subject": return 0x1A4CEBA8;
            case "predicate": return 0x1A4CEBA8;
            case "object_clause": return 0x1A90B8FF;
            case "adverbial_clause": return 0x1AFF9090;
            case "prep_phrase": return 0x1AFFC850;
            default: return Color.TRANSPARENT;
        }
    }

    /**
     * Checks isAdded because requireContext throws once the fragment is detached.
     */
    public final void showErrorToast(String msg) {
        if (isAdded()) Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 3 dp at density 1.5 is 4.5,
     * which becomes 5 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
