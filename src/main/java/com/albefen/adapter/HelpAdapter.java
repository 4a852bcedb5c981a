/*
 * Shows help entries as cards, each with a title and a subtitle read from the entry's map. Tapping
 * a card shows or hides the subtitle and rotates the arrow view between 0 and 90 degrees, and
 * viewGroup animates the layout change as the transition scene root.
 */
package com.albefen.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.viewbinding.ViewBinding;

import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ItemHelpBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpAdapter extends BaseAdapter<HashMap<String,Object>> {
    /**
     * Changes inside this view group are animated by the transition started on each tap.
     */
    ViewGroup viewGroup;

    /**
     * 构造函数接收list数据
     */
    public HelpAdapter(ArrayList<HashMap<String,Object>> data, ViewGroup viewGroup) {
        super(data);
        this.viewGroup=viewGroup;
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int type) {
        return ItemHelpBinding.class;
    }

    @Override
    public int getItemViewType(int position, HashMap<String,Object> data) {
        // Each row gets a type equal to its position, so no two rows share a type.
        return position;
    }

    @SuppressLint("")
    @Override
    public void onBindView(ViewBinding holder, HashMap<String,Object> data, int position, int itemType, ArrayList<HashMap<String,Object>> datas) {

        ItemHelpBinding binding = (ItemHelpBinding) holder;
        binding.title.setText(String.valueOf(data.get(stringDecrypt("", 72))));
        binding.subTitle.setText(String.valueOf(data.get(stringDecrypt("", 72))));
        binding.cardview.setOnClickListener(c -> {
            TransitionManager.beginDelayedTransition(viewGroup, new AutoTransition());
            ObjectAnimator animator;
            // The subtitle's visibility is the only record of whether a card is expanded.
            // Collapsing rotates the arrow from 90 to 0 degrees and expanding rotates it from 0 to
            // 90, each over 400 ms.
            if (binding.subTitle.getVisibility() == View.VISIBLE) {
                binding.subTitle.setVisibility(View.GONE);
                animator = ObjectAnimator.ofFloat(binding.go, stringDecrypt("", 72), 90f, 0f);
            } else {
                binding.subTitle.setVisibility(View.VISIBLE);
                animator = ObjectAnimator.ofFloat(binding.go, stringDecrypt("", 72), 0f, 90f);
            }
            animator.setDuration(400);
            animator.start();
        });
    }

    /**
     * Decodes a hex-encoded string whose bytes are XOR-chained with a key.
     *
     * @param ori  encoded String
     * @param word key
     * @return decoded String
     */
    public static String stringDecrypt(String ori, int word) {
        // Uses the same decoding scheme as DownAdapter.stringDecrypt, but with its own constants
        // for the key and for the first byte.
        try {
            String dic = "";
            int length = ori.length();
            int num = length / 2;
            char[] chs = ori.toCharArray();
            byte[] bs = new byte[num];
            for (int i = 0; i < num; i++) {
                byte b = (byte) (dic.indexOf(chs[i * 2]) << 4 | dic.indexOf(chs[i * 2 + 1]));
                bs[i] = b;
            }
            byte key = (byte) (word ^ 0x56);
            bs[0] ^= 0x6b;
            for (int i = 1; i < num; i++) {
                bs[i] ^= bs[i - 1] ^ key;
            }

            return new String(bs, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
