/*
 * Groups a user's SafeMedalInfo list and PersonMedalInfo list into one mutable value.
 */
package cn.com.talletia.app.zteaccount.http.base

data class UserMedalInfo(
        var safeMedalList: MutableList<SafeMedalInfo>,
        var hrPersonMedalList: MutableList<PersonMedalInfo>
) {

}
