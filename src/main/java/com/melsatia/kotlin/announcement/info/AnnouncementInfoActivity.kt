package com.melsatia.kotlin.announcement.info

import com.melsatia.kotlin.handle.info.TitleExtrasActivity

/**
 * A notice a `noticeBoard` work message opens (`_announcement_id`, `_announcement_type`,
 * `_announcement_title`, `_announcement_sector_id`): nothing in the first commit says more of it
 * than its title and those extras, so that is what it shows.
 */
class AnnouncementInfoActivity : TitleExtrasActivity("公示栏")
