/*
 * Binds Main_Items entries, each an icon and a name, into cards inflated from
 * card_layout_main_custom, and routes taps on those cards by the displayed name. Most names open a
 * two-option choice dialog. Each option starts MainFrag with its own label in the "t" extra and
 * then dismisses the dialog. The settings name first asks for a password. Any other name starts
 * MainFrag directly with the name itself as "t". The dialog field is shared by every card, and
 * MenuEvents.onItemClick runs after each tap.
 */
package app.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.EXC.Entities.Main_Items;
import com.selbeto.EXC.UI.activities.MainFrag;
import com.selbeto.EXC.Utilities.AppUtils;
import com.selbeto.EXC.Utilities.MenuEvents;
import com.selbeto.EXC.akwa.R;

import java.util.ArrayList;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    /**
     * Holds the most recently built choice dialog; option listeners dismiss whatever this field
     * holds when they run, so it is shared by all cards rather than owned by one.
     */
    AlertDialog dialog;
    /**
     * Indexed directly by adapter position; its size is the item count the RecyclerView sees.
     */
    private final ArrayList<Main_Items> items;
    /**
     * Used to start activities without a new-task flag and to read string resources, so it needs
     * to be an Activity context for startActivity to succeed.
     */
    private final Context context;


    public MainMenuAdapter(Context context, ArrayList<Main_Items> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {
        ImageView icon = holder.icon;
        TextView title = holder.title;

        icon.setImageResource(items.get(position).getImage());
        title.setText(items.get(position).getName());
        // The routing key is read back from the TextView right after setting it, so it equals the
        // item's name; it is captured as final for the click listener.
        final String name = title.getText().toString();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Most branches compare against the localized string resource, so an item only
                // matches if its name was built from the same resource; a name that matches no
                // branch falls through to the final else and opens MainFrag with the name as "t".
                if (name.equals(AppUtils.getString(context, R.string.mobile_service))) {
                    // buildChoiceDialog takes a title, two option labels and a listener for each
                    // option; the dialog produced by create() is stored in the field before the
                    // listeners can run, which is what lets them dismiss it.
                    dialog = AppUtils.buildChoiceDialog(context,
                            "الشحن والباقات",
                            "الرصيد والباقات",
                            "السجل",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The option label becomes the "t" extra, the only extra set
                                    // on the intent, and it tells MainFrag which screen to show.
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "الرصيد والباقات"));
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "السجل"));
                                    dialog.dismiss();
                                }
                            }).create();
                    // The transparent window background lets the dialog layout's own shape show
                    // through, and the animation style is set before show() so that it applies
                    // when the dialog opens.
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                } else if (name.equals("فلوسك")) {
                    dialog = AppUtils.buildChoiceDialog(context,
                            "فلوسك",
                            "السحب والإيداع",
                            "سجلات السحب والإيداع",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "السحب والإيداع"));
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "سجلات السحب والإيداع"));
                                    dialog.dismiss();
                                }
                            }).create();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                } else if (name.equals(AppUtils.getString(context, R.string.transfer_account))) {
                    dialog = AppUtils.buildChoiceDialog(context,
                            "خدمات التحويل لحساب",
                            "تحويل لحساب",
                            "قائمة السندات",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "تحويل لحساب"));
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "قائمة السندات"));
                                    dialog.dismiss();
                                }
                            }).create();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                } else if (name.equals(AppUtils.getString(context, R.string.recieve_transfer))) {
                    dialog = AppUtils.buildChoiceDialog(context,
                            "استلام وصرف الحوالات",
                            "صرف الحوالات",
                            "سجل الحوالات المصروفة",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "صرف الحوالات"));
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "سجل الحوالات المصروفة"));
                                    dialog.dismiss();
                                }
                            }).create();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                } else if (name.equals(AppUtils.getString(context, R.string.list_transfer))) {
                    dialog = AppUtils.buildChoiceDialog(context,
                            "قائمة الحوالات",
                            "الحوالات المرسلة",
                            "طلبات استلام الحوالات",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "الحوالات المرسلة"));
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", "طلبات استلام الحوالات"));
                                    dialog.dismiss();
                                }
                            }).create();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                } else if (name.equals(AppUtils.getString(context, R.string.buying_and_selling_requests))) {

                    // Unlike the other dialogs, this one uses the tapped item's own name as the
                    // title and takes both option labels from string resources, so the "t" extra
                    // matches the localized label.
                    dialog = AppUtils.buildChoiceDialog(context,
                            name,
                            context.getResources().getString(R.string.buying_request),
                            context.getResources().getString(R.string.selling_request),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", context.getResources().getString(R.string.buying_request)));
                                    dialog.dismiss();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", context.getResources().getString(R.string.selling_request)));
                                    dialog.dismiss();
                                }
                            }).create();
                    Window window = dialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.show();
                } else if (name.equals(AppUtils.getString(context, R.string.settings))) {
                    // MainFrag is started only from onConfirmed, which means the settings screen
                    // opens only after the password dialog reports that the password was
                    // confirmed.
                    AppUtils.showPasswordDialog(context, new AppUtils.DialogCallback() {
                        @Override
                        public void onConfirmed() {
                            context.startActivity(new Intent(context, MainFrag.class).putExtra("t",
                                    AppUtils.getString(context, R.string.settings)));
                        }
                    });
                } else
                    context.startActivity(new Intent(context, MainFrag.class).putExtra("t", name));
                // Runs after every branch as soon as the tap is handled, even when only a dialog
                // was opened and no option or password has been confirmed yet.
                MenuEvents.onItemClick(context);
            }
        });
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout_main_custom, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the icon and title views once for each inflated card, so that binding reuses them
     * instead of searching the layout on every bind.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;

        /**
         * Private, so only the enclosing adapter's onCreateViewHolder creates holders.
         */
        private MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.card_view_image_title);
        }

    }

}
