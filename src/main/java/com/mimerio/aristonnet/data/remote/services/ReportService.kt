package com.mimerio.aristonnet.data.remote.services
