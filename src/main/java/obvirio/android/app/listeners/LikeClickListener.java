/*
 * Handles the like toggle on a customer image. Offline, it only shows a message. A user who is not
 * logged in, or has no loaded customer, is sent to the login screen for a result. Otherwise it
 * sends the opposite action through the fragment's likeImage, updates the count and the
 * liked-by-me flag locally without waiting for a reply, then refreshes the row and the likes text.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import privaza.android.baselib.model.CustomerImageModel;

import obvirio.android.app.activities.LoginActivity;
import privaza.android.baselib.network.ConnectivityChecker;

class LikeClickListener implements View.OnClickListener {
    final CustomerImagesFragment.CustomerImagesAdapter adapterHolder;
    final CustomerImagesFragment.CustomerImagesAdapter.ImageViewHolder viewHolder;
    final CustomerImageModel model;
    final int position;

    LikeClickListener(CustomerImagesFragment.CustomerImagesAdapter adapterHolder, CustomerImagesFragment.CustomerImagesAdapter.ImageViewHolder viewHolder, CustomerImageModel model, int position) {
        this.adapterHolder = adapterHolder;
        this.viewHolder = viewHolder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ConnectivityChecker.isConnected()) {
            // Both the logged-in flag and a loaded customer are required; if either is missing,
            // the user goes to login with guest login turned off.
            if (!Utility.getInstance(adapterHolder.fragment.activity).IsUserLoggedIn() || SDKUtility.getCustomer() == null) {
                Intent intent = new Intent(adapterHolder.fragment.activity, LoginActivity.class);
                intent.putExtra(adapterHolder.fragment.activity.getString(R.string.tag_analytics_macro_source_screen), adapterHolder.fragment.getString(R.string.tag_source_screen_my_profile));
                intent.putExtra("isFromPlaceOrder", true);
                //tag to check if the guest login should be available on the login page
                intent.putExtra("is_guest_login", false);
                // Request code 201 marks this login when the result comes back to the fragment.
                adapterHolder.fragment.startActivityForResult(intent, 201);
                adapterHolder.fragment.getActivity().overridePendingTransition(R.anim.anim_right_in, R.anim.anim_to_left_out);
            } else {
                // The icon's tag holds the current state. A tag of "unlike" sends "like"; any
                // other tag sends "unlike".
                String action = (viewHolder.likeIcon.getTag().equals("unlike")) ? "like" : "unlike";
                adapterHolder.fragment.likeImage(model, action);
                int productLikeByMe = 0;
                String msgLikes;
                int count1;
                // A tag of "like" lowers the count by one but not below zero (3 becomes 2, 0 stays
                // 0) and clears liked-by-me. Any other tag raises the count by one (3 becomes 4)
                // and sets it to 1.
                if (viewHolder.likeIcon.getTag().equals("like")) {
                    productLikeByMe = 0;
                    if (model.getImage_likes_count() > 0)
                        count1 = model.getImage_likes_count() - 1;
                    else
                        count1 = 0;
                } else {
                    productLikeByMe = 1;
                    count1 = model.getImage_likes_count() + 1;
                }
                model.setImage_likes_count(count1);
                model.setMy_image_likes_count(productLikeByMe);
                adapterHolder.fragment.adapter.notifyItemChanged(position, model);
                // The plural string is used above one like and the singular for 0 or 1; for
                // example, 2 gives "2 " plus the plural string.
                if (count1 > 1) {
                    msgLikes = count1 + " " + adapterHolder.fragment.getString(R.string.msg_items_count_like_normal);
                } else {
                    msgLikes = count1 + " " + adapterHolder.fragment.getString(R.string.msg_item_count_like_normal);
                }
                viewHolder.likesText.setText(msgLikes);

            }

        } else {
            adapterHolder.fragment.showMessage(adapterHolder.fragment.getString(R.string.internet_unavailble));
        }
    }
}
