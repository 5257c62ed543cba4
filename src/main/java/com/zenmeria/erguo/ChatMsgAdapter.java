/*
 * Renders a chat list in which each ChatMsg becomes either a user bubble or an AI bubble, chosen
 * per position by isMe(). The adapter reads the shared messages list directly, so code that
 * changes the list must notify the adapter itself. Binding wires each button to the Actions
 * callback and checks for a null callback at click time. The translate button instead flips the
 * message's cnShown flag and rebinds the row itself.
 */
package com.zenmeria.erguo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenmeria.erguo.expose.ChatMsg;

import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_AI = 0;
    public static final int TYPE_ME = 1;

    public interface Actions {
        void onRequestTranslate();
        void onReadBetter(ChatMsg m);
        void onRetry(ChatMsg m);
        void onReplay(ChatMsg m);
        void playAudio(ChatMsg m, boolean slow);
    }

    public final Context context;
    public final List<ChatMsg> messages;
    public final Actions actions;

    public ChatMsgAdapter(Context ctx, List<ChatMsg> list, Actions a) {
        this.context = ctx;
        this.messages = list;
        this.actions = a;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a position and the other
        // methods' messages.get calls are not reached.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).isMe() ? TYPE_ME : TYPE_AI;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int vt) {
        LayoutInflater inf = LayoutInflater.from(context);
        // Any view type other than TYPE_ME falls through to the AI layout.
        if (vt == TYPE_ME) {
            return new MeHolder(inf.inflate(R.layout.item_chat_me, parent, false));
        } else {
            return new AiHolder(inf.inflate(R.layout.item_chat_ai, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMsg m = messages.get(position);
        // The holder's class picks the binder, and it matches isMe() because onCreateViewHolder
        // built the holder from the same view type.
        if (holder instanceof MeHolder) {
            bindMeHolder((MeHolder) holder, m);
        } else {
            bindAiHolder((AiHolder) holder, m);
        }
    }

    public final void bindMeHolder(MeHolder h, ChatMsg m) {
        h.textEn.setText(m.content);
        // Alpha is reset to 1 for messages that have not failed, because a recycled row may still
        // carry 0.55 from an earlier failed message.
        h.itemView.setAlpha(m.failed ? 0.55f : 1f);

        boolean hasAudio = !TextUtils.isEmpty(m.audioPath);
        // A negative score means no score. Zero counts as a real score, so a score of 0 still
        // shows the score line.
        boolean hasScore = m.score >= 0;

        // With nothing to show, the meta row is hidden and the early return skips listener setup.
        // Gone views cannot be clicked, so any stale listeners left on them do no harm.
        if (!m.failed && !hasAudio && !hasScore) {
            h.metaLayout.setVisibility(View.GONE);
            return;
        }
        h.metaLayout.setVisibility(View.VISIBLE);

        // Failure takes priority over the score: a failed message with score 80 shows only the
        // failure label and the retry button.
        if (m.failed) {
            h.scoreText.setVisibility(View.VISIBLE);
            h.scoreText.setText("未送达");
            h.retryButton.setVisibility(View.VISIBLE);
        } else {
            h.retryButton.setVisibility(View.GONE);
            if (hasScore) {
                h.scoreText.setVisibility(View.VISIBLE);
                h.scoreText.setText("发音 " + m.score + " 分");
            } else {
                h.scoreText.setVisibility(View.GONE);
            }
        }

        // The listener is set even when retry is hidden, so a recycled holder never keeps a lambda
        // bound to a previous message.
        h.retryButton.setOnClickListener(v -> {
            if (actions != null) actions.onRetry(m);
        });

        h.replayButton.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
        h.replayButton.setOnClickListener(v -> {
            if (actions != null) actions.onReplay(m);
        });
    }

    public final void bindAiHolder(AiHolder h, ChatMsg m) {
        h.textEn.setText(m.content);

        boolean hasCn = !TextUtils.isEmpty(m.cn);
        // The text is cleared when there is no translation, so a recycled row never shows another
        // message's Chinese.
        h.cnText.setText(hasCn ? m.cn : "");
        // The translation shows only when it is both requested and present, so cnShown true with
        // an empty cn stays hidden.
        h.cnText.setVisibility(m.cnShown && hasCn ? View.VISIBLE : View.GONE);

        h.transLabel.setText(m.cnShown ? "收起" : "译文");
        // The button is dimmed to 0.4 when no translation exists but stays clickable, since a tap
        // then asks for one.
        h.transButton.setAlpha(hasCn ? 1.0f : 0.4f);
        h.transButton.setOnClickListener(v -> {
            // hasCn is captured at bind time, so once a translation arrives the row must be
            // rebound before a tap toggles instead of requesting again.
            if (!hasCn) {
                // 没有中文时，请求翻译
                if (actions != null) {
                    actions.onRequestTranslate();
                }
            } else {
                // 有中文时，切换显示状态
                m.cnShown = !m.cnShown;
                // The position is read at click time rather than captured, because rows can move.
                // NO_POSITION means the holder is detached, and the tap is then ignored.
                int pos = h.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    notifyItemChanged(pos);
                }
            }
        });

        h.speakButton.setOnClickListener(v -> {
            if (actions != null) actions.playAudio(m, false);
        });
        h.slowButton.setOnClickListener(v -> {
            if (actions != null) actions.playAudio(m, true);
        });

        // hasBetter() alone decides whether the block shows; betterCn is optional within it.
        if (m.hasBetter()) {
            h.betterLayout.setVisibility(View.VISIBLE);
            h.betterText.setText(m.better);

            if (TextUtils.isEmpty(m.betterCn)) {
                h.betterCnText.setVisibility(View.GONE);
            } else {
                h.betterCnText.setVisibility(View.VISIBLE);
                h.betterCnText.setText(m.betterCn);
            }

            h.betterReadButton.setOnClickListener(v -> {
                if (actions != null) actions.onReadBetter(m);
            });
        } else {
            h.betterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the user bubble's child views once. An id missing from item_chat_me leaves its field
     * null, and binding then throws.
     */
    public static class MeHolder extends RecyclerView.ViewHolder {
        public TextView textEn;
        public View metaLayout;
        public TextView scoreText;
        public TextView replayButton;
        public TextView retryButton;

        public MeHolder(@NonNull View v) {
            super(v);
            textEn = v.findViewById(R.id.tv_en);
            metaLayout = v.findViewById(R.id.ll_meta);
            scoreText = v.findViewById(R.id.tv_score);
            replayButton = v.findViewById(R.id.btn_replay);
            retryButton = v.findViewById(R.id.btn_retry);
        }
    }

    /**
     * Uses the same tv_en id as MeHolder, but the views come from the item_chat_ai layout.
     */
    public static class AiHolder extends RecyclerView.ViewHolder {
        public TextView textEn;
        public TextView cnText;
        public View speakButton;
        public View transButton;
        public View slowButton;
        public TextView transLabel;
        public View betterLayout;
        public TextView betterText;
        public TextView betterCnText;
        public TextView betterReadButton;

        public AiHolder(@NonNull View v) {
            super(v);
            textEn = v.findViewById(R.id.tv_en);
            cnText = v.findViewById(R.id.tv_cn);
            speakButton = v.findViewById(R.id.btn_speak);
            transButton = v.findViewById(R.id.btn_trans);
            slowButton = v.findViewById(R.id.btn_slow);
            transLabel = v.findViewById(R.id.tv_trans_label);
            betterLayout = v.findViewById(R.id.ll_better);
            betterText = v.findViewById(R.id.tv_better);
            betterCnText = v.findViewById(R.id.tv_better_cn);
            betterReadButton = v.findViewById(R.id.btn_better_read);
        }
    }
}
