/*
 * Callback that reports a comment list change: action, type, position and comment.
 */
package com.torritra.interfaces;

import com.torritra.reponsemodels.Comment;

public interface BoostUpdate {
    void commentListBoostUpdate(String action, String type, int position, Comment comment);
}
