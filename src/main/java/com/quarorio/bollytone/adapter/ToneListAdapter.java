/*
 * Lists ToneItem rows and previews their sounds with one shared MediaPlayer. The fields player and
 * playingPosition together are the only playback state. onBindViewHolder reads playingPosition to
 * label each button Stop or Play, while togglePlay and stopPlayer change both fields and call
 * notifyItemChanged so the affected rows rebind. Clicks reach ToneHolder.onClick, which sends the
 * play button to togglePlay and the other four buttons to a new ToneSaver. A finished clip runs
 * stopPlayer through the completion listener, so its row returns to Play without a click.
 */
package com.quarorio.bollytone.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quarorio.bollytone.R;
import com.quarorio.bollytone.ToneSaver;
import com.quarorio.bollytone.model.ToneItem;

import java.util.List;

/**
 * Rows of tones, each with a play control and the ToneSaver actions. Only one tone plays at a
 * time: starting another one stops the first, and reset() stops whatever plays.
 */
public class ToneListAdapter extends RecyclerView.Adapter<ToneListAdapter.ToneHolder> {

    private final Context context;
    private final List<ToneItem> tones;
    private MediaPlayer player;
    /**
     * NO_POSITION (-1) means nothing plays; any other value is the adapter position whose row
     * shows Stop, and it is set only after start() has been called.
     */
    private int playingPosition = RecyclerView.NO_POSITION;

    public ToneListAdapter(Context context, List<ToneItem> tones) {
        this.context = context;
        this.tones = tones;
    }

    @Override
    public ToneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ToneHolder(LayoutInflater.from(context).inflate(R.layout.tone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ToneHolder holder, int position) {
        holder.title.setText(tones.get(position).getTitle());
        // The label is never set from the click itself, so a row only flips between Play and Stop
        // when notifyItemChanged makes it rebind here.
        holder.playBtn.setText(position == playingPosition ? R.string.stop : R.string.play);
    }

    @Override
    public int getItemCount() {
        return tones.size();
    }

    /** Stops and releases whatever plays, and sets every row back to "Play". */
    public void reset() {
        stopPlayer();
    }

    private void togglePlay(int position) {
        // This is read before stopPlayer, which clears playingPosition, so clicking the row that
        // plays only stops it. For example, with row 0 playing, a click on 0 stops and returns,
        // and a click on 1 stops 0 and then starts 1.
        boolean wasPlaying = position == playingPosition;
        stopPlayer();
        if (wasPlaying) {
            return;
        }
        player = MediaPlayer.create(context, tones.get(position).getRawResource());
        // MediaPlayer.create returns null when the resource cannot be prepared; the row then stays
        // Play, since playingPosition is still NO_POSITION.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the finished player and rebinds its row to Play.
                stopPlayer();
            }
        });
        player.start();
        playingPosition = position;
        notifyItemChanged(position);
    }

    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // The position is copied and cleared before the rebind is requested, so onBindViewHolder
        // reads NO_POSITION and shows Play.
        int stopped = playingPosition;
        playingPosition = RecyclerView.NO_POSITION;
        if (stopped != RecyclerView.NO_POSITION) {
            notifyItemChanged(stopped);
        }
    }

    class ToneHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        final Button playBtn;

        ToneHolder(View row) {
            super(row);
            title = row.findViewById(R.id.toneTitle);
            playBtn = row.findViewById(R.id.playBtn);
            // All five buttons share this holder as their listener, and onClick tells them apart
            // by view id.
            int[] buttons = {R.id.playBtn, R.id.ringtoneBtn, R.id.notificationBtn, R.id.alarmBtn, R.id.shareBtn};
            for (int id : buttons) {
                row.findViewById(id).setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind time, so a row that
            // has moved acts on the right tone. NO_POSITION during a pending layout change drops
            // the click.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            int id = v.getId();
            if (id == R.id.playBtn) {
                togglePlay(position);
                return;
            }
            ToneItem tone = tones.get(position);
            // A new ToneSaver is made for each click; the third argument chooses which default
            // tone is set.
            ToneSaver saver = new ToneSaver(context);
            if (id == R.id.ringtoneBtn) {
                saver.setAsDefaultTone(tone.getRawResource(), tone.getTitle(), "ringtone");
            } else if (id == R.id.notificationBtn) {
                saver.setAsDefaultTone(tone.getRawResource(), tone.getTitle(), "notification");
            } else if (id == R.id.alarmBtn) {
                saver.setAsDefaultTone(tone.getRawResource(), tone.getTitle(), "alarm");
            } else if (id == R.id.shareBtn) {
                saver.shareTone(tone.getRawResource(), tone.getTitle());
            }
        }
    }
}
