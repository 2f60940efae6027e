package com.melsatia.kotlin.chat.group

import com.melsatia.kotlin.chat.person.ChatPersonListFragment

/** The messages of a group chat (its `_group_id`). */
class ChatGroupListFragment : ChatPersonListFragment()
