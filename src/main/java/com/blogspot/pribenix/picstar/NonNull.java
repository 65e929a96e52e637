package com.blogspot.pribenix.picstar;

@interface NonNull {
}
