/*
 * Click handler that opens the search screen through the search service from KotlinServiceUtils,
 * marking the launch as entered from the message section.
 */
package com.talletia.softda.modules.message.session;

import android.view.View;

import cn.com.talletia.router.search.From;

import com.talletia.softda.appservice.util.KotlinServiceUtils;

class SearchClickListener implements View.OnClickListener {
    final SessionFragment sessionFragment;

    SearchClickListener(SessionFragment sessionFragment){
        this.sessionFragment = sessionFragment;
    }

    @Override
    public void onClick(View view) {
        KotlinServiceUtils.getSearchService().startSearchActivity(From.ENTER_FROM_MESSAGE,"");
    }
}
