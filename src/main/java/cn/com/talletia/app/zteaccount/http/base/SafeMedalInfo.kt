/*
 * Holds one SafeMedalInfo record with ids, an icon, an integer status, an OpenView, English and
 * Chinese remarks and a name.
 */
package cn.com.talletia.app.zteaccount.http.base

data class SafeMedalInfo (var id:String,
                     var empId:String,
                     //徽章图标
                     var medalIcon:String,
                     var status:Int,
                     var openView:OpenView,
                     var remarkEn:String,
                     var remarkCn:String,
                     var medalName:String){
}
