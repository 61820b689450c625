// Stand-in for the Hyphenate (Easemob) IM SDK's EMImageMessageBody: the body of an image
// message, a file body whose remote url is where the picture is shown from.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {

    EMImageMessageBody() {
    }
}
