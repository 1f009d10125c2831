/*
 * Lists billing subscription products as selectable plan cards. For each ProductDetails it shows
 * the name and the formatted price of the first offer's first pricing phase. It then picks a
 * period label, a saving text and a struck-through higher price from the product id. The card
 * drawn green is the one whose index equals the static AddPremiumActivity.selectedPosition. A tap
 * only reports the position to PremiumPlanListener, and the adapter never writes selectedPosition
 * itself.
 */
package app.ui;

import listener.PremiumPlanListener;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.solrovex.pink.house.mcpe.Activity.AddPremiumActivity;
import com.solrovex.pink.house.mcpe.R;

import java.text.DecimalFormat;
import java.util.List;

public class PremiumPlanAdapter extends RecyclerView.Adapter<PremiumPlanAdapter.PremiumPlanViewHolder> {

    List items;
    Activity activity;
    private PremiumPlanListener listener;

    public PremiumPlanAdapter(Activity activity, List items, PremiumPlanListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant type is enough.
        return 1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(PremiumPlanViewHolder holder, int position) {
        // The background is set in both branches so that a recycled holder does not keep the green
        // highlight from an earlier position.
        if (AddPremiumActivity.selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.round_drawable_green);
        } else {
            holder.container.setBackgroundResource(R.drawable.round_drawable_grey);
        }
        holder.title.setText(((ProductDetails) items.get(position)).getName());
        // Takes the first SubscriptionOfferDetails from getSubscriptionOfferDetails() and the first PricingPhase inside it.
        // A product with an empty list throws IndexOutOfBoundsException here.
        String price = ((ProductDetails.PricingPhase) ((ProductDetails.SubscriptionOfferDetails) ((ProductDetails) items.get(position)).getSubscriptionOfferDetails().get(0)).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();
        holder.price.setText(price);
        // Strips everything except digits and dots, so "$2.00" becomes "2.00". A price with no
        // digits leaves an empty string, and parseFloat then throws NumberFormatException.
        float pricef = Float.parseFloat(price.replaceAll("[^0-9.]",""));
        // The struck-through price is the original one, derived from the advertised saving
        if(((ProductDetails)items.get(position)).getProductId().equals("week_base_plan")){
            holder.number.setText("01");
            holder.month.setText("Week");
            holder.save.setText("Save 60%");
            DecimalFormat format = new DecimalFormat("##.##");
            // price / 40 * 60 + price equals price / 0.4, the price before a 60% saving. A price
            // of 2.00 gives 3 + 2 = 5, printed as "5" because ##.## drops trailing zeros.
            String f = String.valueOf(format.format(pricef / 40f * 60f + pricef));
            holder.priceMonth.setText(f);
        }else if(((ProductDetails)items.get(position)).getProductId().equals("month_best_plan")){
            holder.number.setText("01");
            holder.month.setText("Month");
            holder.save.setText("Save 67%");
            DecimalFormat format = new DecimalFormat("##.##");
            // The same rule with 33 as the paid share and 67 as the saving: 3.30 / 33 * 67 + 3.30
            // comes to about 10.
            String f = String.valueOf(format.format(pricef / 33f * 67f + pricef));
            holder.priceMonth.setText(f);
        }else if(((ProductDetails)items.get(position)).getProductId().equals("3_month_usable_plan")){
            holder.number.setText("03");
            holder.month.setText("Month");
            holder.save.setText("Save 33%");
            DecimalFormat format = new DecimalFormat("##.##");
            // Here the paid share is 67 and the saving 33, so the shown original is about 1.49
            // times the price.
            String f = String.valueOf(format.format(pricef / 67f * 33f + pricef));
            holder.priceMonth.setText(f);
        } else {
            holder.number.setText("12");
            holder.month.setText("Month");
            holder.save.setText("Save 50%");
            DecimalFormat format = new DecimalFormat("##.##");
            // With equal shares of 50, the formula reduces to twice the price.
            String f = String.valueOf(format.format(pricef / 50f * 50f + pricef));
            holder.priceMonth.setText(f);
        }
        // The strike-through flag is OR-ed into the current flags, so the other paint flags stay
        // in place.
        holder.priceMonth.setPaintFlags(holder.priceMonth.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener captures the position passed to this bind, so it reports
                // that index even if the list shifts before the tap.
                listener.onItemClickPremium(position);
            }
        });


    }

    @Override
    public PremiumPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_premium_plan, parent, false);
        return new PremiumPlanViewHolder(v);
    }

    public class PremiumPlanViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView title, number, month, priceMonth, save, price;


        PremiumPlanViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.clMain);
            title = itemView.findViewById(R.id.tvText);
            number = itemView.findViewById(R.id.tvNumber);
            month = itemView.findViewById(R.id.tvMonth);
            priceMonth = itemView.findViewById(R.id.tvPriceMonth);
            save = itemView.findViewById(R.id.tvSave);
            price = itemView.findViewById(R.id.tvPrice);
        }
    }
}
