/*
 * Lists the user's recordings in item_recording rows and handles playing and deleting them.
 * Binding shows the program title, an optional description, an aired-on or scheduled-at start time
 * and the channel logo. A tap on the row opens LivePlayerActivity with the recording and its
 * stream URL. The delete icon opens a confirm dialog whose positive button calls deleteRecording.
 * That method asks the API to delete the recording; on success it removes the recording from this
 * adapter and stores the returned list as the cached user's videos.
 */
package com.garrilin.streannott.adapter.normal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.players.LivePlayerActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.domain.user.UserDTO;
import com.garrilin.streannott.domain.user.UserVideoDTO;
import com.garrilin.streannott.util.ConnectionHelper;
import com.garrilin.streannott.util.DateTimeParser;
import com.garrilin.streannott.util.Helper;
import com.garrilin.streannott.util.Logger;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.garrilin.streannott.util.constants.Constants;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Adapter that implements Recordings list.
 */
public class RecordingsAdapter extends ArrayAdapter<UserVideoDTO> {

    /**
     * Used for inflating, resources, starting the player and dialogs.
     */
    private final Context context;

    public RecordingsAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    /**
     * position is final because the delete listener passes it on after the row is bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recording is dereferenced below without a null check, so the list must not hold null
        // entries.
        final UserVideoDTO recording = getItem(position);
        final ViewHolder holder;
        // Inflates a new row or reuses the holder stored on a recycled one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recording, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Color order depending on the position
        if (position % 2 == 0) {
            // Even indexes are light, odd indexes dark.
            holder.item_recording_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_light));
        } else {
            holder.item_recording_wrapper.setBackgroundColor(context.getResources().getColor(R.color.stripes_dark));
        }

        if (recording.getTvProgram() != null) {
            holder.item_recording_title.setText(recording.getTvProgram().getTitle());

            // The description is shown only when it is non-null and not empty; otherwise the view
            // is hidden. It is not trimmed, so whitespace-only text is still shown.
            if (recording.getTvProgram().getDescription() != null && !recording.getTvProgram().getDescription().equals("")) {
                holder.item_recording_description.setText(recording.getTvProgram().getDescription());
                holder.item_recording_description.setVisibility(View.VISIBLE);
            } else {
                holder.item_recording_description.setVisibility(View.GONE);
            }

            // A recording whose program has already ended gets the aired-on label, and any other
            // the scheduled-at label, each followed by the start time. One that ended yesterday
            // reads aired on, one airing tonight reads scheduled at.
            if (recording.getTvProgram().getEndDateTime() < new Date().getTime()) {
                holder.item_recording_starttime.setText(context.getString(R.string.aired_on) + " " + DateTimeParser.parseStartTimeHHmmAMPM(recording.getTvProgram().getStartDateTime()));
            } else {
                holder.item_recording_starttime.setText(context.getString(R.string.scheduled_at) + " " + DateTimeParser.parseStartTimeHHmmAMPM(recording.getTvProgram().getStartDateTime()));

            }
            // The logo loads only for a non-null, non-blank URL.
            if (recording.getTvProgram().getChannelLogoLightBg() != null && !recording.getTvProgram().getChannelLogoLightBg().trim().equals("")) {
                Picasso.with(context).load(recording.getTvProgram().getChannelLogoLightBg()).into(holder.item_recording_channel_image);
            }
        } else {
            // Without a program, every view derived from a program is cleared so the recycled row
            // shows nothing stale.
            holder.item_recording_title.setText(null);
            holder.item_recording_description.setVisibility(View.GONE);
            holder.item_recording_starttime.setText(null);
            holder.item_recording_channel_image.setImageDrawable(null);
        }

        // Both listeners are replaced on every bind and capture this row's recording and position.
        holder.item_recording_click_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LivePlayerActivity.class);
                // The extras tell the player the launch came from recordings, and hand over the
                // recording plus the URL that ConnectionHelper builds from its id.
                intent.putExtra(Constants.INTENT_FROM, Constants.FROM_RECORDINGS);
                intent.putExtra(Constants.INTENT_RECORDING, recording);
                intent.putExtra(Constants.INTENT_URL, ConnectionHelper.getRecordingURL(recording.getId()));
                context.startActivity(intent);
            }
        });

        holder.item_recording_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The positive button gets a listener that starts the delete and then dismisses
                // the dialog itself; the request keeps running after the dialog closes.
                final AlertDialog dialog = Helper.showAreYouSureDialog(context, context.getString(R.string.are_you_sure_delete_recording_title), context.getString(R.string.are_you_sure_delete_recording_text));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteRecording(context, recording, position, false);
                        dialog.dismiss();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Sends the delete asynchronously with the current full access token. retried is false on the
     * first call and true on the one retry after a 401. position is passed along unchanged, while
     * the success path removes the recording by object, not by index.
     */
    public void deleteRecording(final Context context, final UserVideoDTO clickedRecording, final int position, final boolean retried) {
        Logger.log("deleteRecording ");

        AppController.getInstance().getApiInterface().deleteProgramFromRecordings(SharedPreferencesHelper.getFullAccessToken(), clickedRecording.getId(), new Callback<List<UserVideoDTO>>() {
            @Override
            public void success(List<UserVideoDTO> userVideos, Response response) {
                Logger.log("deleteRecording response success " + response);

                Toast.makeText(context, context.getString(R.string.successfully_removed_recording), Toast.LENGTH_SHORT).show();
                // Removes the deleted recording itself, wherever it sits when the response arrives.
                remove(clickedRecording);
                notifyDataSetChanged();

                // The API returns the user's remaining videos, which replace the cached user's
                // list; getUser must return a stored user because it is dereferenced directly.
                UserDTO user = SharedPreferencesHelper.getUser();
                user.setUserVideos(userVideos);
                SharedPreferencesHelper.putUser(user);
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.logError("deleteRecording error response ", error);

                // A failure without a response or body, such as a network error, is only logged
                // and shows no alert.
                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                    // 401: session token expired, retry once a token is available
                    if (error.getResponse().getStatus() == 401) {
                        // Retries once, and only when tokenExist reports a token; a second 401
                        // still lets tokenExist open login when the refresh dropped the token.
                        if (RetrofitTasks.tokenExist(context) && !retried) {
                            deleteRecording(context, clickedRecording, position, true);
                        }
                    } else {
                        // Any other status that has a body shows the generic server-error alert.
                        Helper.showAlert(context, context.getString(R.string.server_error), context.getString(R.string.server_error_try_again));
                    }
                }


            }
        });


    }

    /**
     * Caches one recording row's views, including the delete icon and the clickable wrapper that
     * get listeners in getView.
     */
    public static class ViewHolder {
        private final RelativeLayout item_recording_wrapper;
        private final ImageView item_recording_channel_image;
        private final TextView item_recording_title;
        private final TextView item_recording_description;
        private final TextView item_recording_starttime;
        private final ImageView item_recording_delete;
        private final RelativeLayout item_recording_click_wrapper;

        public ViewHolder(View itemView) {
            item_recording_wrapper = (RelativeLayout) itemView.findViewById(R.id.item_recording_wrapper);
            item_recording_channel_image = (ImageView) itemView.findViewById(R.id.item_recording_channel_image);
            item_recording_title = (TextView) itemView.findViewById(R.id.item_recording_title);
            item_recording_description = (TextView) itemView.findViewById(R.id.item_recording_description);
            item_recording_starttime = (TextView) itemView.findViewById(R.id.item_recording_starttime);
            item_recording_delete = (ImageView) itemView.findViewById(R.id.item_recording_delete);
            item_recording_click_wrapper = (RelativeLayout) itemView.findViewById(R.id.item_recording_click_wrapper);
        }
    }

}
