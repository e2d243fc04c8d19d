/*
 * Binds a list of Msg objects to rows of a RecyclerView, in one of two modes picked by the mode
 * string. In "mymsg" mode the three rating buttons become publish, edit and delete, and each tap
 * goes to the OnActionListener. In every other mode those buttons like, favorite or hate the
 * message. Those actions update the in-memory Msg, write it to Realm and post the action to the
 * server through Retrofit. The field selectedPosition is shared state: binding and share taps
 * write it, and the share and edit dialogs read it later to find the message.
 */
package com.allerex.funnyjokessms.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.funnyjokessms.R;
import com.allerex.funnyjokessms.api.ApiService;
import com.allerex.funnyjokessms.api.RetrofitClient;
import com.allerex.funnyjokessms.util.Prefs;
import com.allerex.funnyjokessms.util.Utils;
import com.allerex.funnyjokessms.model.Msg;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each bind overwrites this with the position it just bound, so it only names the tapped row
     * after the share listener sets it again.
     */
    private int selectedPosition = 0;
    /**
     * Every element must be a Msg, because binding and all click handlers cast list items to Msg.
     */
    private List<Object> messages;
    private Context context;
    /**
     * Checked with equalsIgnoreCase on each bind and each click, so it must be non-null. "mymsg"
     * and "common" are the values tested here.
     */
    private String mode = null;
    /**
     * Created on the thread that builds the adapter; the share dialog uses it to delay its actions
     * by 800 ms.
     */
    private Handler handler = new Handler();
    private CoordinatorLayout coordinatorLayout;
    /**
     * Opened once in the constructor and reused by every Realm transaction in this adapter.
     */
    private Realm realm;
    private OnActionListener listener = null;

    public SmsAdapter(Context context, OnActionListener mListener, List<Object> msgList, CoordinatorLayout coordinatorLayout, String mode) {
        messages = msgList;
        this.context = context;
        listener = mListener;
        this.coordinatorLayout = coordinatorLayout;
        this.mode = mode;
        realm = Realm.getDefaultInstance();
    }

    /**
     * onAction receives the keys "edit", "publish" or "delete" from "mymsg" mode. onItemsChanged
     * receives the new item count after a row is removed. onItemClick fires when the content area
     * is tapped.
     */
    public interface OnActionListener {
        void onAction(String actionKey, int position);

        void onItemsChanged(int count);

        void onItemClick(int position);
    }


    /**
     * Looks up every child view of row_sms_view once, so binding does not repeat findViewById for
     * recycled rows.
     */
    public class SmsViewHolder extends RecyclerView.ViewHolder {
        public TextView counterText;
        public TextView categoryText;
        public TextView languageText;
        public TextView authorText;
        public TextView rankInfoText;
        public TextView contentText;
        public TextView likeCountText;
        public TextView favCountText;
        public TextView unlikeCountText;

        public ImageView likeImage;
        public ImageView favImage;
        public ImageView unlikeImage;
        public ImageView copyButton;
        public ImageView shareButton;
        public RelativeLayout bottomPanel;
        public LinearLayout contentBox;

        public SmsViewHolder(View view) {
            super(view);
            counterText = (TextView) view.findViewById(R.id.sms_counter);
            categoryText = (TextView) view.findViewById(R.id.sms_cat);
            languageText = (TextView) view.findViewById(R.id.sms_lang);
            authorText = (TextView) view.findViewById(R.id.sms_author);
            rankInfoText = (TextView) view.findViewById(R.id.sms_rank_info);
            contentText = (TextView) view.findViewById(R.id.sms_content);
            likeCountText = (TextView) view.findViewById(R.id.sms_like_count);
            favCountText = (TextView) view.findViewById(R.id.sms_fav_count);
            unlikeCountText = (TextView) view.findViewById(R.id.sms_unlike_count);
            likeImage = (ImageView) view.findViewById(R.id.sms_like_img);
            favImage = (ImageView) view.findViewById(R.id.sms_fav_img);
            unlikeImage = (ImageView) view.findViewById(R.id.sms_unlike_img);
            copyButton = (ImageView) view.findViewById(R.id.sms_copy);
            shareButton = (ImageView) view.findViewById(R.id.sms_share);
            bottomPanel = (RelativeLayout) view.findViewById(R.id.sms_bottom_panel);
            contentBox = (LinearLayout) view.findViewById(R.id.sms_content_box);
        }
    }

    /**
     * Every row uses view type 0, so the switch in onBindViewHolder always takes its default
     * branch.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sms_view, parent, false);

        return new SmsViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The Msg is read from the list at bind time, and the counter is one-based: position 0
        // shows "#1".
        switch (getItemViewType(position)) {
            default:
                SmsViewHolder sms = (SmsViewHolder) holder;
                Msg message = (Msg) messages.get(position);

                sms.bottomPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.light_blue_400));

                sms.counterText.setText("#" + (position + 1));
                // Appends " SMS" to the category name, so a category named "Love" shows as "Love
                // SMS".
                sms.categoryText.setText(message.getCatName().concat(" SMS"));
                sms.languageText.setText(message.getLanguage());
                sms.authorText.setText(message.getAuthor());
                sms.rankInfoText.setText(message.getSize());
                sms.contentText.setText(message.getContent());

                sms.copyButton.setColorFilter(ContextCompat.getColor(context, R.color.white));
                sms.shareButton.setColorFilter(ContextCompat.getColor(context, R.color.white));

                // In the user's own messages the rating buttons become publish / edit / delete
                if (mode.equalsIgnoreCase("mymsg")) {
                    sms.likeCountText.setVisibility(View.GONE);
                    sms.favCountText.setVisibility(View.GONE);
                    sms.unlikeCountText.setVisibility(View.GONE);

                    sms.likeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_publish_white_24dp));

                    sms.favImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit_white_24dp));

                    sms.unlikeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp));
                } else {

                    // The counts are stored as Strings and shown as they are. Later arithmetic
                    // parses them with Integer.parseInt.
                    sms.likeCountText.setText(message.getLikeCount());
                    sms.favCountText.setText(message.getFavoriteCount());
                    sms.unlikeCountText.setText(message.getUnlikeCount());

                    sms.likeImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    sms.favImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
                    sms.unlikeImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }

                // The style methods run after the mode branch, so their grey or white tints
                // replace the plain white filters set above. They set both states because recycled
                // holders may still carry an old tint.
                applyFavoriteStyle(sms, message);
                applyLikeStyle(sms, message);
                applyUnlikeStyle(sms, message);
                bindClickListeners(sms, position);
                break;
        }
    }

    /**
     * Each bind installs new listeners that capture this row's position, replacing the listeners a
     * recycled holder had before.
     */
    private void bindClickListeners(SmsViewHolder sms, final int position) {
        selectedPosition = position;
        sms.favImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equalsIgnoreCase("mymsg")) {
                    listener.onAction("edit", position);
                } else {
                    toggleFavorite(position);
                }
            }
        });
        sms.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equalsIgnoreCase("mymsg")) {
                    listener.onAction("publish", position);
                } else {
                    // The message is read again at click time, so a rating made after the bind is
                    // still noticed.
                    Msg message = (Msg) messages.get(position);
                    // A message can be rated only once. If either flag is set, liking and hating
                    // are both refused.
                    if (message.isLike() || message.isUnlike()) {
                        showSnackbar("Message Rated Already");
                    } else {
                        showRateDialog("Like", position, message);
                    }
                }
            }
        });
        sms.unlikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equalsIgnoreCase("mymsg")) {
                    listener.onAction("delete", position);
                } else {
                    Msg message = (Msg) messages.get(position);
                    if (message.isLike() || message.isUnlike()) {
                        showSnackbar("Message Rated Already");
                    } else {
                        showRateDialog("Hate", position, message);
                    }
                }
            }
        });
        sms.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the message text and shows a confirmation. No dialog is involved.
                Utils.copyToClipboard(((Msg) messages.get(position)).getContent());
                showSnackbar("Message Copied");
            }
        });
        sms.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the position again here is needed because binding other rows has
                // overwritten selectedPosition since this row was bound.
                selectedPosition = position;
                showShareDialog();
            }
        });
        // Tapping the message body is reported to the listener in both modes.
        sms.contentBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * A favorite message shows a grey icon and count; any other message shows white ones.
     */
    private void applyFavoriteStyle(SmsViewHolder holder, Msg message) {
        if (message.isFavorite()) {
            holder.favImage.setColorFilter(ContextCompat.getColor(context, R.color.grey_500));
            holder.favCountText.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
        } else {
            holder.favImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
            holder.favCountText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    /**
     * In "mymsg" mode, grey marks a posted message. Only the icon is tinted there, because the
     * count texts are hidden in that mode.
     */
    private void applyLikeStyle(SmsViewHolder holder, Msg message) {
        if (mode.equalsIgnoreCase("mymsg")) {
            if (message.isPosted()) {
                holder.likeImage.setColorFilter(ContextCompat.getColor(context, R.color.grey_500));
            } else {
                holder.likeImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
            }
        } else {
            if (message.isLike()) {
                holder.likeImage.setColorFilter(ContextCompat.getColor(context, R.color.grey_500));
                holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
            } else {
                holder.likeImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
                holder.likeCountText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }
    }

    /**
     * A hated message shows a grey icon and count; any other message shows white ones.
     */
    private void applyUnlikeStyle(SmsViewHolder holder, Msg message) {
        if (message.isUnlike()) {
            holder.unlikeImage.setColorFilter(ContextCompat.getColor(context, R.color.grey_500));
            holder.unlikeCountText.setTextColor(ContextCompat.getColor(context, R.color.grey_500));
        } else {
            holder.unlikeImage.setColorFilter(ContextCompat.getColor(context, R.color.white));
            holder.unlikeCountText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Builds a new long Snackbar on the coordinator layout for each message.
     */
    private void showSnackbar(String msg) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);
        if (snackbar.isShown()) {
            snackbar.setText(msg);
        }
        snackbar.show();
    }

    /**
     * Used after sharing, where the share chooser may cover the coordinator layout.
     */
    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Asks the user to confirm "Like Message ?" or "Hate Message ?". On yes, it sends the
     * lowercased action ("like" or "hate") to the server before changing local state, without
     * waiting for the reply. The dialog only opens when neither flag is set, so flipping the flag
     * always sets it to true.
     */
    private void showRateDialog(final String action, final int position, final Msg message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(action + " Message ?");

        String positiveText = context.getString(android.R.string.yes);

        // The rated message is written over any stored copy (a favorite, say), so the copy keeps
        // the rating.
        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (action.equalsIgnoreCase("Like")) {
                            sendActionToServer(action.toLowerCase(), message.getId());
                            realm.beginTransaction();
                            // Parses the String count and adds one, so "12" becomes "13" and is
                            // stored back as a String.
                            message.setLikeCount(String.valueOf(Integer.parseInt(message.getLikeCount()) + 1));
                            message.setLike(!message.isLike());
                            realm.copyToRealmOrUpdate(message);
                            realm.commitTransaction();
                            showSnackbar("Message Liked");
                        } else if (action.equalsIgnoreCase("Hate")) {
                            sendActionToServer(action.toLowerCase(), message.getId());
                            realm.beginTransaction();
                            message.setUnlikeCount(String.valueOf(Integer.parseInt(message.getUnlikeCount()) + 1));
                            message.setUnlike(!message.isUnlike());
                            realm.copyToRealmOrUpdate(message);
                            realm.commitTransaction();
                            showSnackbar("Message Hated");
                        }
                        // Puts the updated message back into the list and rebinds the row, which
                        // repaints the rated icon grey.
                        messages.set(position, message);
                        notifyItemChanged(position);
                    }
                });

        // Choosing no does nothing, so nothing is sent or stored.
        builder.setNegativeButton(context.getString(android.R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens the system chooser titled "Share via" with an ACTION_SEND intent carrying the text as
     * text/plain.
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Shows the share_bottom_sheet layout inside an AlertDialog. The context must be an Activity,
     * because its layout inflater is used. Both options wait 800 ms through the handler, then
     * close the dialog and act.
     */
    private void showShareDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.share_bottom_sheet, null);
        builder.setView(view);

        final TextView sms_share = (TextView) view.findViewById(R.id.sms_txt_share);
        final TextView sms_editshare = (TextView) view.findViewById(R.id.sms_txt_editshare);

        final AlertDialog dialog = builder.create();
        dialog.show();

        sms_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // selectedPosition is read only when the delayed task runs, not when the
                        // dialog opens.
                        Msg message = (Msg) messages.get(selectedPosition);
                        shareText(message.getContent());
                        // The text is shared and also copied to the clipboard, and a toast says
                        // so.
                        Utils.copyToClipboard(message.getContent());
                        showToast("Also copied for paste");
                    }
                }, 800);
            }
        });
        sms_editshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        showEditDialog();
                    }
                }, 800);
            }
        });

    }

    /**
     * Opens an editor filled with the content and size of the message at selectedPosition. SHARE
     * shares and copies the edited text. The Msg itself, in the list or in Realm, is never changed
     * by the edit.
     */
    public void showEditDialog() {
        final Msg message = (Msg) messages.get(selectedPosition);
        final Activity activity = (Activity) context;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = activity.getLayoutInflater().inflate(R.layout.msg_editor, null);
        builder.setView(view);

        final TextView txt_length = (TextView) view.findViewById(R.id.msgedt_txt_length);
        final EditText content_edit = (EditText) view.findViewById(R.id.msgedt_content);
        txt_length.setText(message.getSize());
        content_edit.setText(message.getContent());

        builder.setPositiveButton("SHARE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The keyboard is hidden before the share chooser opens.
                Utils.hideKeyboard((Activity) context);
                shareText(content_edit.getText().toString());
                Utils.copyToClipboard(content_edit.getText().toString());
                showToast("Also copied for paste");
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialog = builder.create();
        // The window animation is set on the created dialog before show, so it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();

    }

    /**
     * Removing a favorite finds the stored copy by id and sends nothing to the server. Adding one
     * posts "favorite" to the server and raises the count. In "common" mode the row stays and is
     * rebound; in other modes the row is removed.
     */
    private void toggleFavorite(int position) {
        Msg message = (Msg) messages.get(position);
        if (message.isFavorite()) {
            // The stored copy is looked up by the "id" field and the first match is used.
            final Msg realmMsg = realm.where(Msg.class).equalTo("id", message.getId()).findFirst();
            realm.beginTransaction();
            // Rated messages stay stored, only the favorite flag is cleared
            if (realmMsg.isLike() || realmMsg.isUnlike())
                realmMsg.setFavorite(!realmMsg.isFavorite());
            else
                realmMsg.deleteFromRealm();
            realm.commitTransaction();
            // Only the common list keeps the row, so only there is the in-memory count lowered,
            // for example "5" to "4", and the flag cleared.
            if (mode.equalsIgnoreCase("common")) {
                message.setFavoriteCount(String.valueOf(Integer.parseInt(message.getFavoriteCount()) - 1));
                message.setFavorite(!message.isFavorite());
            }
            showSnackbar("Removed from favorites");
        } else {
            sendActionToServer("favorite", message.getId());
            // The count and flag are changed before Realm is written. A new stored copy therefore
            // already carries favorite set to true.
            message.setFavoriteCount(String.valueOf(Integer.parseInt(message.getFavoriteCount()) + 1));
            message.setFavorite(!message.isFavorite());
            final Msg realmMsg = realm.where(Msg.class).equalTo("id", message.getId()).findFirst();
            realm.beginTransaction();
            // With no stored copy, the whole message is copied in. With a stored copy, perhaps
            // from an earlier rating, only its favorite flag is flipped, and its other fields stay
            // as they were.
            if (realmMsg == null) {
                realm.copyToRealmOrUpdate(message);
            } else {
                realmMsg.setFavorite(!realmMsg.isFavorite());
            }
            realm.commitTransaction();
            showSnackbar("Added to favorites");
        }

        // Outside the common list the item is dropped from the list
        if (mode.equalsIgnoreCase("common")) {
            messages.set(position, message);
            notifyItemChanged(position);
        } else {
            messages.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one shift down and must rebind to refresh their "#n" counters
            // and captured positions. For example, removing index 2 of 6 items leaves 5, so
            // indexes 2 to 4 rebind, a range of 3 rows.
            notifyItemRangeChanged(position, messages.size() - position);
            // The listener gets the new count, for example so the screen can react when the list
            // becomes empty.
            if (listener != null)
                listener.onItemsChanged(getItemCount());
        }
    }


    /**
     * Queues the request asynchronously, sending the SMS counter from Prefs, the action name and
     * the message id. Both the response and any failure are only logged, so local changes already
     * made stay in place whether or not the server accepts the action.
     */
    private void sendActionToServer(String action, String mid) {
        RetrofitClient.getClient().create(ApiService.class).reactToMessage(Prefs.getInstance().getSmsCounter(), action, mid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.e("SMS", "Repo : " + response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("SMS", "Error : " + t.getMessage());
            }
        });
    }
}
