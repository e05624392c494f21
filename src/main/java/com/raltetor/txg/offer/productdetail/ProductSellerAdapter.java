/*
 * Fills the seller list on the product detail screen: each row shows a SellerInfo's price, minimum
 * batch, monthly sales, stock, attribute tags and group badges, greyed out when the store is
 * closed. getView reuses rows through a ViewHolder kept in the row's tag and attaches new click
 * listeners on every bind. Add and remove taps get counts from the hosting ProductDetailActivity
 * and update them there through handlerCarNum, then call notifyDataSetChanged to redraw, so the
 * context must be that activity. The remaining taps open the dialer, an external chat client or
 * the store page.
 */
package com.raltetor.txg.offer.productdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.membercenter.LoginActivity;
import com.raltetor.txg.offer.model.AddiAttributesInfo;
import com.raltetor.txg.offer.model.SellerInfo;
import com.raltetor.txg.offer.store.StoreActivity;
import com.raltetor.txg.offer.utils.CommonUtils;
import com.raltetor.txg.offer.utils.SharedPreferenceUtils;
import com.raltetor.txg.offer.views.XCFlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductSellerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list object itself, which replaces this empty default in the constructor;
     * the remove handler writes setNum into its items, so the caller sees those changes.
     */
    private ArrayList<SellerInfo> sellerLists = new ArrayList<>();
    private SellerClickInterface clickInterface;

    /**
     * Formats amounts with exactly two decimals and at least one integer digit, e.g. 3.5 becomes
     * 3.50 and 0 becomes 0.00.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    public ProductSellerAdapter(Context context, ArrayList<SellerInfo> sellerLists) {
        this.context = context;
        this.sellerLists = sellerLists;
    }

    public void setSellerInterface(SellerClickInterface sellerClickInterface) {
        this.clickInterface = sellerClickInterface;
    }

    @Override
    public int getCount() {
        return sellerLists.size();
    }

    @Override
    public Object getItem(int position) {
        return sellerLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the fifth row has id 4.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1.获取holder
        View view;
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled convertView already
        // carries its ViewHolder as its tag, so each findViewById runs once per row view, not once
        // per bind.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_seller_list_v2, null);
            holder = new ViewHolder();
            holder.iv_add = view.findViewById(R.id.iv_add);
            holder.iv_remove = view.findViewById(R.id.iv_remove);
            holder.tv_acount = view.findViewById(R.id.tv_acount);
            holder.tv_sellerName = view.findViewById(R.id.tv_sellerName);
            holder.tv_seller_dec = view.findViewById(R.id.tv_seller_dec);
            holder.text_new_price = view.findViewById(R.id.text_new_price);
            holder.text_start_num = view.findViewById(R.id.text_start_num);
            holder.tv_phone = view.findViewById(R.id.tv_phone);
            holder.tv_stock = view.findViewById(R.id.tv_stock);
            holder.ll_phone = view.findViewById(R.id.ll_phone);
            holder.ll_add_cart = view.findViewById(R.id.ll_add_cart);
            holder.ll_qq = view.findViewById(R.id.ll_qq);
            holder.ll_store = view.findViewById(R.id.ll_store);
            holder.ll_desc = view.findViewById(R.id.ll_desc);
            holder.ll_address = view.findViewById(R.id.ll_address);
            holder.ll_store_groups = view.findViewById(R.id.ll_store_groups);
            holder.tv_shop_closing = view.findViewById(R.id.tv_shop_closing);
            holder.tv_seller_count = view.findViewById(R.id.tv_seller_count);
            holder.tv_store_address = view.findViewById(R.id.tv_store_address);
            holder.img_store = view.findViewById(R.id.img_store);
            holder.flow_layout = view.findViewById(R.id.flow_layout);
            holder.tv_plus_price = view.findViewById(R.id.tv_plus_price);
            holder.ll_plus = view.findViewById(R.id.ll_plus);
            holder.ll_store_top = view.findViewById(R.id.ll_store_top);
            // 3.设置tag
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Every view that depends on the seller is set in both the open and closed branches,
        // because a recycled row may still show the previous seller's visibility, colours, tags
        // and badges.
        SellerInfo info = sellerLists.get(position);
        //判断本商铺是否已下架
        if (info != null) {
            // An open store shows the orange store icon and hides the closing notice; the
            // add-to-cart block is shown only when isIsProduct is true.
            if (info.isOpen()) {
                holder.img_store.setBackgroundResource(R.mipmap.icon_store_orange);
                holder.tv_shop_closing.setVisibility(View.GONE);

                if (info.isIsProduct()) {
                    holder.ll_add_cart.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_add_cart.setVisibility(View.GONE);
                }
                // Re-enables name and price and restores the normal colours, undoing the grey
                // state a recycled closed-store row may carry.
                holder.tv_sellerName.setEnabled(true);
                holder.text_new_price.setEnabled(true);
                holder.text_new_price.setTextColor(context.getResources().getColor(R.color.orange));
                holder.tv_seller_count.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tv_stock.setTextColor(context.getResources().getColor(R.color.gray));
                holder.text_start_num.setTextColor(context.getResources().getColor(R.color.gray));
                holder.tv_seller_dec.setTextColor(context.getResources().getColor(R.color.orange));
                //赋值flow_layout
                if (info.getAddiAttributes() != null && info.getAddiAttributes().size() > 0) {
                    ArrayList<AddiAttributesInfo> attributesInfos = info.getAddiAttributes();
                    holder.flow_layout.setVisibility(View.VISIBLE);
                    // Tags left over from the seller this row showed before are cleared first;
                    // without this, recycled rows would pile up tags from several sellers.
                    holder.flow_layout.removeAllViews();
                    // One LayoutParams instance is shared by every tag in the row, and its margins
                    // are set to the same values on each pass.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    for (int i = 0; i < attributesInfos.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setPadding(10, 2, 10, 2);
                        params.setMargins(0, 14, 14, 0);
                        textView.setLayoutParams(params);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(10);
                        textView.setText(attributesInfos.get(i).getValue());
                        // UI style 0 or 1 gives a green border and text, 2 a grey one; any other
                        // value leaves the TextView's default background and colour.
                        if (attributesInfos.get(i).getUIStyle() == 0 || attributesInfos.get(i).getUIStyle() == 1) {
                            textView.setBackgroundResource(R.drawable.shap_border_green);
                            textView.setTextColor(context.getResources().getColor(R.color.green));
                        } else if (attributesInfos.get(i).getUIStyle() == 2) {
                            textView.setBackgroundResource(R.drawable.shape_border_grey_6d);
                            textView.setTextColor(context.getResources().getColor(R.color.grey_color2));
                        }
                        holder.flow_layout.addView(textView);
                    }
                } else {
                    holder.flow_layout.setVisibility(View.GONE);
                }
                //赋值 desc
                if (info.getCustomProp() != null && !info.getCustomProp().equals("") && !info.getCustomProp().equals(" ")) {
                    holder.tv_seller_dec.setText(info.getCustomProp());
                    holder.ll_desc.setVisibility(View.VISIBLE);
                    holder.tv_seller_dec.setEnabled(true);
                } else {
                    holder.ll_desc.setVisibility(View.GONE);
                    holder.tv_seller_dec.setEnabled(false);
                }
                //赋值地址
                if (TextUtils.isEmpty(info.getShortAddress()) || info.getShortAddress().equals(" ")) {
                    holder.ll_address.setVisibility(View.GONE);
                } else {
                    holder.ll_address.setVisibility(View.VISIBLE);
                    holder.tv_store_address.setText(info.getShortAddress());
                }
                // The badge row is only visible for open stores; the closed branch hides it again
                // below.
                holder.ll_store_groups.setVisibility(View.VISIBLE);
                //赋值PLUS
                if (info.isPlusPrice()) {
                    holder.ll_plus.setVisibility(View.VISIBLE);
                    holder.tv_plus_price.setText("¥" + df.format(info.getVipPrice()));
                } else {
                    holder.ll_plus.setVisibility(View.GONE);
                }

            } else {
                // A closed store gets the other store icon, shows the closing notice, loses the
                // add-to-cart block and switches its texts to grey.
                holder.img_store.setBackgroundResource(R.mipmap.icon_store_part);
                holder.tv_shop_closing.setVisibility(View.VISIBLE);
                holder.ll_add_cart.setVisibility(View.GONE);
                holder.tv_sellerName.setEnabled(false);
                holder.text_new_price.setEnabled(false);
                holder.text_new_price.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                holder.tv_seller_count.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                holder.tv_seller_dec.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                holder.tv_stock.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));

                //赋值flow_layout
                if (info.getAddiAttributes() != null && info.getAddiAttributes().size() > 0) {
                    ArrayList<AddiAttributesInfo> attributesInfos = info.getAddiAttributes();
                    holder.flow_layout.setVisibility(View.VISIBLE);
                    holder.flow_layout.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    for (int i = 0; i < attributesInfos.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setPadding(10, 2, 10, 2);
                        params.setMargins(0, 14, 14, 0);
                        textView.setLayoutParams(params);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(10);
                        textView.setText(attributesInfos.get(i).getValue());
                        // Every tag of a closed store uses the grey outline whatever its UI style.
                        textView.setBackgroundResource(R.drawable.shap_border_grey_out);
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                        holder.flow_layout.addView(textView);
                    }
                } else {
                    holder.flow_layout.setVisibility(View.GONE);
                }

                holder.text_start_num.setTextColor(context.getResources().getColor(R.color.text_color_gray_b));
                if (info.getCustomProp() != null && !info.getCustomProp().equals("") && !info.getCustomProp().equals(" ")) {
                    holder.tv_seller_dec.setText(info.getCustomProp());
                    holder.ll_desc.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_desc.setVisibility(View.GONE);
                }
                // Badges, address and member price are hidden for a closed store; the badge row is
                // still refilled further down but stays hidden.
                holder.ll_store_groups.setVisibility(View.GONE);
                holder.ll_address.setVisibility(View.GONE);
                holder.ll_plus.setVisibility(View.GONE);
            }
            //赋值count
            if (sellerLists.get(position) != null) {
                // A count below 1 hides the count and the remove button with INVISIBLE, so their
                // space in the row stays reserved.
                if (sellerLists.get(position).getNum() < 1) {
                    holder.tv_acount.setVisibility(View.INVISIBLE);
                    holder.iv_remove.setVisibility(View.INVISIBLE);
                } else {
                    holder.tv_acount.setVisibility(View.VISIBLE);
                    holder.iv_remove.setVisibility(View.VISIBLE);
                    holder.tv_acount.setText(String.valueOf(sellerLists.get(position).getNum()));
                }
            } else {
                holder.tv_acount.setVisibility(View.INVISIBLE);
                holder.iv_remove.setVisibility(View.INVISIBLE);
            }
            //商家店名
            holder.tv_sellerName.setText(info.getName());
            // The price is formatted with df, e.g. 3.5 is shown as ¥3.50.
            String string = df.format(info.getPrice()).toString();
            holder.text_new_price.setText("¥" + string);
            // Without a unit the minimum batch text falls back to a fixed unit word; the sales
            // line reads getQuarterSellCount in both cases.
            if (info.getUnit() != null) {
                holder.text_start_num.setText(info.getStart() + info.getUnit() + "起批");
                holder.tv_seller_count.setText("月售" + info.getQuarterSellCount());
            } else {
                holder.text_start_num.setText(info.getStart() + "台起批");
                holder.tv_seller_count.setText("月售" + info.getQuarterSellCount());
            }
            holder.tv_phone.setText(info.getMobile());
            holder.tv_stock.setText("库存" + info.getStock());
            //商家标签的展示
            if (info.getGroups().size() > 0) {
                holder.ll_store_groups.removeAllViews();
                for (int i = 0; i < info.getGroups().size(); i++) {
                    ImageView imageView = new ImageView(context);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setPadding(0, 0, 5, 0);
                    if (context != null && Util.isOnMainThread()) {
                        Glide.with(context).load(info.getGroups().get(i).getLogo()).into(imageView);
                    }
                    holder.ll_store_groups.addView(imageView);
                }
            } else {
                holder.ll_store_groups.removeAllViews();
            }
        }

        // 2.设置点击事件
        holder.iv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a saved user token the tap opens the login screen instead of adding.
                String token = SharedPreferenceUtils.getInstance(context).getUserToken();
                if (TextUtils.isEmpty(token)) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // The count comes from the activity, not from SellerInfo.getNum; once it
                    // equals the stock, e.g. 10 of 10, the tap only shows a toast and changes
                    // nothing.
                    int count = ((ProductDetailActivity) context).getSelectedItemCountById(sellerLists.get(position));
                    if (count == sellerLists.get(position).getStock()) {
                        CommonUtils.showToast(context, "库存不足");
                        return;
                    } else {
                        // Going from zero to one animates the remove button in and shows the count
                        // before the activity raises the count by one.
                        if (count < 1) {
                            holder.iv_remove.setAnimation(getShowAnimation());
                            holder.iv_remove.setVisibility(View.VISIBLE);
                            holder.tv_acount.setVisibility(View.VISIBLE);
                        }

                        ((ProductDetailActivity) context).handlerCarNum(1, position, true);
                        // Redraws all rows so the new count from the activity is shown.
                        notifyDataSetChanged();
                        // 1.在点击时，获取按钮的位置坐标
                        int[] startLocation = new int[2];
                        holder.iv_add.getLocationInWindow(startLocation);
                        // 2.获取被点击控件的位置坐标，作为动画起点
                        int[] endLocation = new int[2];
                        // v is the tapped add button, so endLocation holds that button's position
                        // in the window, which setAnim receives along with the new icon.
                        v.getLocationInWindow(endLocation);
                        // 3.创建图标，交给页面执行加入购物车动画
                        ImageView iv_buy = new ImageView(context);
                        iv_buy.setImageResource(R.mipmap.number);
                        ((ProductDetailActivity) context).setAnim(iv_buy, endLocation);
                    }
                }
            }
        });
        holder.iv_remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At or below the minimum batch, e.g. a start of 5 and a count of 5, the remove
                // button and count are hidden with an animation and num is reset to 0; in both
                // cases the activity is then called with 0, whereas the add handler passes 1.
                int count = ((ProductDetailActivity) context).getSelectedItemCountById(sellerLists.get(position));
                if (count <= sellerLists.get(position).getStart()) {
                    holder.iv_remove.setAnimation(getHiddenAnimation());
                    holder.iv_remove.setVisibility(View.GONE);
                    holder.tv_acount.setVisibility(View.GONE);
                    sellerLists.get(position).setNum(0);
                    ((ProductDetailActivity) context).handlerCarNum(0, position, true);
                } else {
                    ((ProductDetailActivity) context).handlerCarNum(0, position, true);
                }
                // Redraws all rows so the count held by the activity is shown, or hidden when it
                // drops below 1.
                notifyDataSetChanged();
            }
        });

        holder.ll_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only puts the seller's number into the dialer; the user still has to
                // start the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + sellerLists.get(position).getMobile());
                intent.setData(data);
                context.startActivity(intent);
            }
        });

        holder.ll_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen for the seller's QQ id opens through a URI handled by that
                // client, and only when CommonUtils reports it installed; otherwise a toast asks
                // the user to install it.
                if (CommonUtils.isQQClientAvailable(context)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + sellerLists.get(position).getQQ();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    CommonUtils.showToast(context, "请先在您的手机上安装QQ");
                }

            }
        });

    holder.ll_store_top.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The store page receives the seller id under the key userid and Flag set to false.
            String sellerId = sellerLists.get(position).getSellerId();
            context.startActivity(new Intent(context, StoreActivity.class)
                    .putExtra("userid", sellerId)
                    .putExtra("Flag", false));
        }
    });
        return view;
    }

    // view动画，旋转、平移、渐变
    private Animation getShowAnimation() {
        // Spins the view twice around its centre, slides it in from two of its own widths to the
        // right and fades it in, all over 500 ms; passing true makes the three parts share one
        // interpolator.
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0f, 720f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // 平移，从右侧移到原位置
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0);
        // 透明度，从无到全部显示
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    private Animation getHiddenAnimation() {
        // Mirrors getShowAnimation: two spins, a slide from the original place to two widths right
        // and a fade out, all over 500 ms.
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0f, 720f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // 平移，从原位置移到右侧
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                2f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0);
        // 透明度，从全部显示到无
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        set.addAnimation(rotate);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    // 优化:使用viewHolder
    // view类,引用类型
    class ViewHolder {
        /**
         * The holder caches the row's views once after inflation and is stored as the row's tag,
         * so getView can rebind a recycled row without searching again.
         */
        ImageView iv_add;
        ImageView iv_remove;
        TextView tv_acount;
        private TextView tv_sellerName;
        private TextView tv_seller_dec;
        TextView tv_seller_count;
        private TextView text_new_price;
        private TextView text_start_num;
        private TextView tv_phone;
        private TextView tv_stock;
        TextView tv_store_address;
        ImageView img_store;

        private LinearLayout ll_phone;
        private LinearLayout ll_add_cart;
        private LinearLayout ll_qq;
        private LinearLayout ll_desc;
        private LinearLayout ll_address;
        /**
         * Holds the group badge images, which getView clears and refills on each bind.
         */
        private LinearLayout ll_store_groups;
        /**
         * Holds the attribute tags, which getView rebuilds on each bind when the seller has any.
         */
        private XCFlowLayout flow_layout;
        private LinearLayout ll_plus;

        private TextView tv_plus_price;
        private RelativeLayout ll_store;
        private RelativeLayout ll_store_top;
        private TextView tv_shop_closing;
    }

}
