// Stand-in for the chat SDK 2.x (not served): its checked exception.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
}
