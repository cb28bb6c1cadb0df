/*
 * Filters the friend list fragment's contacts as the search text changes, and rebuilds the list
 * adapter from the matches. afterTextChanged uses the fragment's current page value as a
 * three-step state: at 0 it stores the uppercased text as the keyword and clears the field, at 1
 * it appends the keyword back, and at any other value it returns to 0. The clear and append edit
 * the field from inside the watcher, which runs the callbacks again, so the states follow one
 * another within one user edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.com.torvania.network.adapter.KFriendAdapter;
import cn.com.torvania.network.fragment.KFriendMyFriendFragment;
import cn.com.torvania.network.vo.Content;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FriendSearchTextWatcher implements
        TextWatcher {

    final KFriendMyFriendFragment fragment;

    public FriendSearchTextWatcher(KFriendMyFriendFragment kFriendMyFriendFragment) {
        fragment = kFriendMyFriendFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Worked example: typing "ab" at state 0 stores "AB", sets state 1 and clears. The nested
        // call at state 1 sets state 2 and appends "AB". The call after that resets to 0, so the
        // field ends up holding "AB".
        if (KFriendMyFriendFragment.getCurrentPage(fragment) == 0) {
            KFriendMyFriendFragment.setKeyword(fragment, editable.toString().toUpperCase());
            if (editable.toString().equals("")) {
                KFriendMyFriendFragment.setCurrentPage(fragment, 0);
            } else {
                KFriendMyFriendFragment.setCurrentPage(fragment, 1);
            }
            editable.clear();
        } else if (KFriendMyFriendFragment.getCurrentPage(fragment) == 1) {
            KFriendMyFriendFragment.setCurrentPage(fragment, 2);
            editable.append(KFriendMyFriendFragment.getKeyword(fragment));
        } else {
            KFriendMyFriendFragment.setCurrentPage(fragment, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override   //输入文字的时候
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Pattern.quote makes the typed text match literally, so "." matches only a dot; empty
        // text matches every contact.
        Pattern pattern = Pattern.compile(Pattern.quote(s.toString()));

        List<Content> filterDateList = new ArrayList<Content>();

        Matcher matcherName = null; //对于名字
        Matcher matcherFirstCharacter = null; //匹配首字
        for (int i = 0; i < KFriendMyFriendFragment.getContents(fragment).size(); i++) {
            Content content = (Content) KFriendMyFriendFragment.getContents(fragment).get(i);
            matcherFirstCharacter = pattern.matcher(content
                    .getLetter());
            matcherName = pattern.matcher(content.getName());
            // find() looks for the text anywhere and is case-sensitive; a contact is kept if
            // either its letter or its name contains the text.
            if (matcherFirstCharacter.find() || matcherName.find()) {
                filterDateList.add(content);
            }
        }
        // A new adapter holding only the matches is built and set on the list view on each text
        // change.
        KFriendMyFriendFragment.setAdapter(fragment, new KFriendAdapter(fragment.getActivity(), filterDateList, fragment));
        KFriendMyFriendFragment.getFriendListView(fragment).setAdapter(KFriendMyFriendFragment.getAdapter(fragment));
    }
}
