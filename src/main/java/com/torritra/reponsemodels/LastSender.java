/*
 * Declares no fields or methods of its own.
 */
package com.torritra.reponsemodels;

public class LastSender {

}
