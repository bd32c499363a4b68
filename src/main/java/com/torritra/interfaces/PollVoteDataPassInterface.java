package com.torritra.interfaces;

import com.torritra.reponsemodels.Feed;

/**
 * Tells a feed list that a poll was voted on in another list; feed carries the new results.
 */
public interface PollVoteDataPassInterface {
    void pollVoteData(int position, Feed feed);
}
