// Stand-in for Umeng's share targets named by the app.
package com.umeng.socialize.bean

enum class SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
