package app.ledger.util

import storage.FileStore

/**
 * The account, category and transaction loaders. Every member comes from FileStore.
 */
class AccountDataLoader : FileStore()
