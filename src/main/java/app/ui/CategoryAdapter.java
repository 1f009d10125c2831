/*
 * Binds a list of category records to RecyclerView rows, loading each row's thumbnail from a URL
 * built on AppConfig.mainUrl, and reports taps on a row's image through a FiveArgCallback. The
 * layout for every row is chosen from the paged and horizontal flags fixed at construction. When
 * viewType is not 1, setListener must be called before the first image tap, because onClick calls
 * the listener directly.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.solrovex.pink.house.mcpe.R;
import com.solrovex.pink.house.mcpe.data.CategoryList;
import com.solrovex.pink.house.mcpe.utility.ProgressGlideLoader;

import poster.AppConfig;

import app.ui2.FiveArgCallback;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {
    SharedPreferences preferences;
    private final boolean horizontal;
    private boolean paged;
    /**
     * Raw list whose elements are cast to CategoryList when binding and on a tap, so an element of
     * any other type throws ClassCastException.
     */
    private final ArrayList categories;
    /**
     * Adapter-level mode, separate from the viewType parameter of onCreateViewHolder; a value of 1
     * makes image taps do nothing.
     */
    int viewType;
    private int spanCount;
    Context context;

    private FiveArgCallback listener;
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView image;
        public TextView nameText;
        public TextView ratingText;
        public ProgressBar progressBar;

        public CategoryViewHolder(final View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.imageView);
            this.nameText = (TextView) view.findViewById(R.id.nameTextView);
            this.ratingText = (TextView) view.findViewById(R.id.ratingTextView);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.imageView) {
                // A tap opens the full-size bg_image rather than the bg_thumb shown in the row,
                // joined to the base with one slash: base "B" and path "c/1.png" give "B/c/1.png".
                String item = AppConfig.mainUrl +"/"+((CategoryList)CategoryAdapter.this.categories.get(this.getAdapterPosition())).getBg_image();
                if (CategoryAdapter.this.viewType != 1) {
                    // The context passed to the constructor must be a FragmentActivity, or this
                    // cast throws on the first tap.
                    CategoryAdapter.this.listener.apply(null,getAdapterPosition(), item, (FragmentActivity) CategoryAdapter.this.context, "");
                }
            }
        }
    }

    public CategoryAdapter(Context context, final boolean horizontal, boolean paged, final ArrayList categories, int viewType, int spanCount) {
        this.horizontal = horizontal;
        this.categories = categories;
        this.paged = paged;
        this.context = context;
        this.viewType = viewType;
        this.spanCount = spanCount;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder.
        this.bindCategory((CategoryAdapter.CategoryViewHolder)holder, position);
    }

    public void bindCategory(final CategoryViewHolder holder, final int position) {

        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH);
        // Rows show the thumbnail path, while onClick builds its URL from the full image path.
        String item = AppConfig.mainUrl+"/"+((CategoryList)this.categories.get(position)).getBg_thumb();
        // A new loader is made on every bind, tied to this holder's image and progress bar.
        ProgressGlideLoader glide = new ProgressGlideLoader(holder.image,holder.progressBar);
        glide.load(item,options);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // paged takes precedence, so horizontal only matters when paged is false; the viewType
        // argument is ignored.
        if (paged){
            return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pager, parent, false));
        }
        else {
            return (horizontal)? new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter, parent, false)):new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vertical, parent, false));
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // Returns the default, so every row shares one view type and one holder pool.
        return super.getItemViewType(position);
    }

    public void setListener(FiveArgCallback listener) {
        this.listener = listener;
    }
}
