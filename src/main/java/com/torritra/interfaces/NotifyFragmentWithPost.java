/*
 * Single-method callback that hands over one Feed object to its implementer.
 */
package com.torritra.interfaces;

import com.torritra.reponsemodels.Feed;

public interface NotifyFragmentWithPost {
    void notifyWithPost(Feed feed);
}
